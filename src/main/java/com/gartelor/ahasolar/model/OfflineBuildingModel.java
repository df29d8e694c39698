/*
 * Groups five lists of survey-related records, one list per record type, into a single holder.
 * Every list starts empty, so the getters return a non-null list until a setter stores null.
 * Getters hand out the live list and setters store the caller's list as given. Changes made
 * through either reference therefore show up in this model.
 */
package com.gartelor.ahasolar.model;

import java.util.ArrayList;

public class OfflineBuildingModel {

   /**
    * These fields are package-private, so classes in this package can read or replace the lists
    * directly, bypassing the setters.
    */
   ArrayList<AllSiteSurveyModel> allSiteSurveyModelArrayList=new ArrayList<>();
   ArrayList<GenSetDetail> genSetDetailArrayList=new ArrayList<>();
   ArrayList<InverterDetail> inverterDetailArrayList=new ArrayList<>();
   ArrayList<ReadingDetails> readingDetailsArrayList=new ArrayList<>();
   ArrayList<BillDetails> billDetailsArrayList=new ArrayList<>();

    public ArrayList<AllSiteSurveyModel> getAllSiteSurveyModelArrayList() {
        return allSiteSurveyModelArrayList;
    }

    public ArrayList<BillDetails> getBillDetailsArrayList() {
        return billDetailsArrayList;
    }

    public ArrayList<GenSetDetail> getGenSetDetailArrayList() {
        return genSetDetailArrayList;
    }

    public ArrayList<InverterDetail> getInverterDetailArrayList() {
        return inverterDetailArrayList;
    }

    public ArrayList<ReadingDetails> getReadingDetailsArrayList() {
        return readingDetailsArrayList;
    }

    public void setAllSiteSurveyModelArrayList(ArrayList<AllSiteSurveyModel> allSiteSurveyModelArrayList) {
        this.allSiteSurveyModelArrayList = allSiteSurveyModelArrayList;
    }

    public void setBillDetailsArrayList(ArrayList<BillDetails> billDetailsArrayList) {
        this.billDetailsArrayList = billDetailsArrayList;
    }

    public void setGenSetDetailArrayList(ArrayList<GenSetDetail> genSetDetailArrayList) {
        this.genSetDetailArrayList = genSetDetailArrayList;
    }

    public void setInverterDetailArrayList(ArrayList<InverterDetail> inverterDetailArrayList) {
        this.inverterDetailArrayList = inverterDetailArrayList;
    }

    public void setReadingDetailsArrayList(ArrayList<ReadingDetails> readingDetailsArrayList) {
        this.readingDetailsArrayList = readingDetailsArrayList;
    }
}
