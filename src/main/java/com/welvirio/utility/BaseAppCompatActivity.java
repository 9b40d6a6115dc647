package com.welvirio.utility;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of the app's activities.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
