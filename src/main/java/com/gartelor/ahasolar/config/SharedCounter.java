/*
 * One static int shared app-wide, starting at 0 until assigned.
 */
package com.gartelor.ahasolar.config;

/**
 * The PayU sandbox flag from the login response.
 */
public class SharedCounter {

    public static int count = 0;
}
