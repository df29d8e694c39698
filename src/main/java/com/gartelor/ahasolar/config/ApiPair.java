/*
 * Plain holder for three public, mutable strings: title, message and detail.
 */
package com.gartelor.ahasolar.config;

public class ApiPair {
    public String title;
    public String message;
    public String detail;

}
