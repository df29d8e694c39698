package com.gartelor.ahasolar.model;

/** Id and text of a dropdown entry sent by the server. */
public class FollowUpCategory extends SpinnerModel {
}
