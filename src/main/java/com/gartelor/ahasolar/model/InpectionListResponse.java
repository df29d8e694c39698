package com.gartelor.ahasolar.model;

import c.g.d.x.c_2;

import java.util.ArrayList;

/**
 * Paged list response. The int fields read 0 when absent, and the three lists stay null until set,
 * so callers check for null before iterating.
 */
public class InpectionListResponse{
	@c_2("limit")
	private int limit;

	public void setLimit(int limit){
		this.limit = limit;
	}

	public int getLimit(){
		return limit;
	}

	/**
	 * The inspection, installer and coworker lists are independent, and any one may be present
	 * without the others.
	 */
	@c_2("result")
	private ArrayList<InspectionModel> inspectionModelArrayList;

	@c_2("installerInsList")
	private ArrayList<InsInstallerModel> installerModelArrayList;

	@c_2("page_count")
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


	@c_2("CurrentPage")
	private int CurrentPage;

	public void setCurrentPage(int CurrentPage){
		this.CurrentPage = CurrentPage;
	}

	public int getCurrentPage(){
		return CurrentPage;
	}


	@c_2("coworkerlist")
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
