package com.gartelor.ahasolar.model;

/** Filter lists sent with the applied applications. */
public class Dropdown {
}
