package com.gartelor.ahasolar.model;

/** A lead offered for assignment (the installation screen only keeps an empty list of them). */
public class AssignLeadModel {
}
