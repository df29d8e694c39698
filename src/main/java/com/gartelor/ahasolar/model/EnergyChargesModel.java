/*
 * Holds ten text values describing energy charges: an "upto" value with its rupee amount, two
 * "between" bands that each carry a from, a to and a rupee value, and a "more_then" value with its
 * rupee amount. Every member is a plain getter or setter, so the class only carries data and
 * computes nothing.
 */
package com.gartelor.ahasolar.model;

public class EnergyChargesModel {

    /**
     * First "between" band. Its from, rupee and to values are stored independently, and nothing
     * checks that from is below to or that any of them is numeric.
     */
    private String energy_charges_between_1_from;
    private String energy_charges_between_1_rupee;
    private String energy_charges_between_1_to;
    /**
     * Second "between" band, with the same three parts as the first. No rule ties its from value
     * to the first band's to value.
     */
    private String energy_charges_between_2_from;
    private String energy_charges_between_2_rupee;
    private String energy_charges_between_2_to;
    /**
     * Upper band: the threshold here and, on the next field, its rupee value.
     */
    private String energy_charges_more_then;
    private String energy_charges_more_then_rupee;
    /**
     * Lower band and its rupee value. Like every field here, it stays null until its setter is
     * called, since there is no constructor or default value.
     */
    private String energy_charges_upto;
    private String energy_charges_upto_rupee;

    /**
     * Getters return the stored text unchanged, so callers that need numbers must parse it
     * themselves and handle null or non-numeric text.
     */
    public String getEnergy_charges_between_1_from() {
        return energy_charges_between_1_from;
    }

    public String getEnergy_charges_between_1_rupee() {
        return energy_charges_between_1_rupee;
    }

    public String getEnergy_charges_between_1_to() {
        return energy_charges_between_1_to;
    }

    public String getEnergy_charges_between_2_from() {
        return energy_charges_between_2_from;
    }

    public String getEnergy_charges_between_2_rupee() {
        return energy_charges_between_2_rupee;
    }

    public String getEnergy_charges_between_2_to() {
        return energy_charges_between_2_to;
    }

    public String getEnergy_charges_more_then() {
        return energy_charges_more_then;
    }

    public String getEnergy_charges_more_then_rupee() {
        return energy_charges_more_then_rupee;
    }

    public String getEnergy_charges_upto() {
        return energy_charges_upto;
    }

    public String getEnergy_charges_upto_rupee() {
        return energy_charges_upto_rupee;
    }

    /**
     * Setters accept any text, including null or empty, with no conversion.
     */
    public void setEnergy_charges_between_1_from(String energy_charges_between_1_from) {
        this.energy_charges_between_1_from = energy_charges_between_1_from;
    }

    public void setEnergy_charges_between_1_rupee(String energy_charges_between_1_rupee) {
        this.energy_charges_between_1_rupee = energy_charges_between_1_rupee;
    }

    public void setEnergy_charges_between_1_to(String energy_charges_between_1_to) {
        this.energy_charges_between_1_to = energy_charges_between_1_to;
    }

    public void setEnergy_charges_between_2_from(String energy_charges_between_2_from) {
        this.energy_charges_between_2_from = energy_charges_between_2_from;
    }

    public void setEnergy_charges_between_2_rupee(String energy_charges_between_2_rupee) {
        this.energy_charges_between_2_rupee = energy_charges_between_2_rupee;
    }

    public void setEnergy_charges_between_2_to(String energy_charges_between_2_to) {
        this.energy_charges_between_2_to = energy_charges_between_2_to;
    }

    public void setEnergy_charges_more_then(String energy_charges_more_then) {
        this.energy_charges_more_then = energy_charges_more_then;
    }

    public void setEnergy_charges_more_then_rupee(String energy_charges_more_then_rupee) {
        this.energy_charges_more_then_rupee = energy_charges_more_then_rupee;
    }

    public void setEnergy_charges_upto(String energy_charges_upto) {
        this.energy_charges_upto = energy_charges_upto;
    }

    public void setEnergy_charges_upto_rupee(String energy_charges_upto_rupee) {
        this.energy_charges_upto_rupee = energy_charges_upto_rupee;
    }
}
