package com.gartelor.ahasolar.model;

/** Dropdown entry of the dashboard filters. */
public class Category2 extends Category {
}
