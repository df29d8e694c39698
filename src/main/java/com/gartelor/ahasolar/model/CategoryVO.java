package com.gartelor.ahasolar.model;

/** Dropdown entry of the address form. */
public class CategoryVO extends Category {
}
