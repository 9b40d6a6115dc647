package com.welvirio;

/**
 * CLASS FOR HOLDING DATA BINDING INFORMATION NEEDED BY COMPILER
 */
public class DataBindingInfo {
}
