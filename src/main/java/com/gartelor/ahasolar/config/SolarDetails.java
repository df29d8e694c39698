/*
 * Mutable bean of a lead's customer fields, each read and written through its own getter and
 * setter and null until set. It crosses a Parcel as one Java-serialized object, so a new field
 * needs no parcel code as long as its type is serializable.
 */
package com.gartelor.ahasolar.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Customer details of a lead.
 */
public class SolarDetails implements Parcelable, Serializable {

    /**
     * All are strings, so the date of birth, zip code and mobile keep whatever text is set, and
     * nothing here checks their format.
     */
    private String name, mobile, email, address, city, state, zipCode, occupation, country, dateOfBirth, district, landmark, company, idProof;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIdProof() {
        return idProof;
    }

    public void setIdProof(String idProof) {
        this.idProof = idProof;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object into the parcel, so every field travels, null ones included.
        dest.writeSerializable(this);
    }

    public static final Creator<SolarDetails> CREATOR = new Creator<SolarDetails>() {
        @Override
        public SolarDetails createFromParcel(Parcel in) {
            // Reads a new object back; the cast holds for parcels written by writeToParcel above.
            return (SolarDetails) in.readSerializable();
        }

        @Override
        public SolarDetails[] newArray(int size) {
            // An array of nulls for the framework to fill.
            return new SolarDetails[size];
        }
    };
}
