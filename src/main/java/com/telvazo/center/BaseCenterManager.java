package com.telvazo.center;

/**
 * The manager that MainActivity installs at start-up.
 */
public class BaseCenterManager {
    public static BaseCenterManager Instance = null;
}
