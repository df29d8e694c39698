/*
 * Gson-mapped paged list response holding paging numbers and up to three lists: inspections from
 * "result", installers from "installerInsList" and coworkers from "coworkerlist". The fields carry
 * @SerializedName without @Expose, so a Gson built to exclude unexposed fields would skip all of
 * them.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InpectionListResponse{
	/**
	 * Numeric paging fields are primitives, so an absent key leaves 0 rather than null.
	 */
	@SerializedName("limit")
	private int limit;

	public void setLimit(int limit){
		this.limit = limit;
	}

	public int getLimit(){
		return limit;
	}

	/**
	 * Lists stay null when their key is missing from the response, so check before iterating.
	 */
	@SerializedName("result")
	private ArrayList<InspectionModel> inspectionModelArrayList;

	@SerializedName("installerInsList")
	private ArrayList<InsInstallerModel> installerModelArrayList;

	@SerializedName("page_count")
	private int page_count;

	public void setPage_count(int page_count){
		this.page_count = page_count;
	}

	public int getPage_count(){
		return page_count;
	}

	public void setInspectionModelArrayList(ArrayList<InspectionModel> inspectionModelArrayList){
		this.inspectionModelArrayList = inspectionModelArrayList;
	}

	public ArrayList<InspectionModel> getInspectionModelArrayList(){
		return inspectionModelArrayList;
	}


	/**
	 * The key is "CurrentPage" with capitals, unlike "page_count"; Gson matching is
	 * case-sensitive.
	 */
	@SerializedName("CurrentPage")
	private int CurrentPage;

	public void setCurrentPage(int CurrentPage){
		this.CurrentPage = CurrentPage;
	}

	public int getCurrentPage(){
		return CurrentPage;
	}


	@SerializedName("coworkerlist")
	private ArrayList<CoWorkerModel> coWorkerModelArrayList;

	public ArrayList<CoWorkerModel> getCoWorkerModelArrayList() {
		return coWorkerModelArrayList;
	}

	public void setCoWorkerModelArrayList(ArrayList<CoWorkerModel> coWorkerModelArrayList) {
		this.coWorkerModelArrayList = coWorkerModelArrayList;
	}

	public ArrayList<InsInstallerModel> getInstallerModelArrayList() {
		return installerModelArrayList;
	}

	public void setInstallerModelArrayList(ArrayList<InsInstallerModel> installerModelArrayList) {
		this.installerModelArrayList = installerModelArrayList;
	}
}
