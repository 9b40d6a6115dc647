package com.welvirio.model;

import java.io.Serializable;

/**
 * One generated number in the random number tool's history.
 */
public class RandomNumberModel implements Serializable {

    private final String randomNumber;

    public RandomNumberModel(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getRandomNumber() {
        return randomNumber;
    }
}
