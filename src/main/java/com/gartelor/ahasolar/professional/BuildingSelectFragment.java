/*
 * Shows the buildings of one project as a tappable list and opens a building form for the tapped
 * row. onCreateView fills buildingArray either from a list passed in the arguments or, when none
 * is passed, from the local database rows for the project id, and gives it to a BuildingAdapter
 * that calls back onItemAction with the row position. onItemAction stores the chosen building id
 * in preferences, writes the list to Paper storage and replaces this screen with
 * NewBuildingFragment. onResume and onDestroy set the host's title, so the host must be a
 * ProfessionalHomePage.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.BuildingAdapter;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.gartelor.ahasolar.model.BuildingModel;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;

public class BuildingSelectFragment extends SurveyFormFragment implements BuildingClickListener {
    /**
     * Filled once in onCreateView. onItemAction reads it by the adapter's row position, so the
     * adapter must be given this same list object.
     */
    private ArrayList<BuildingModel> buildingArray = new ArrayList<>();
    private BuildingAdapter buildingAdapter;
    RecyclerView buildingRecycler;
    private String projectId = "";
    /**
     * Set only when the list came in through the arguments. onDestroy reads it to put the site
     * survey title back.
     */
    private boolean isSurveyOption = false;

    @Override
    public void onItemAction(int pos, int clickType) {
        Fragment fragment = new NewBuildingFragment();
        Bundle bundle = new Bundle();
        // The building id string must parse as an int. A non-numeric id throws
        // NumberFormatException here, before anything is stored or navigated.
        bundle.putInt("building_id", Integer.parseInt(buildingArray.get(pos).getBuilding_id()));
        bundle.putString("proj_id", projectId);
        prefs.setValue(getActivity(), "building_id",
                buildingArray.get(pos).getBuilding_id());
        if (buildingArray != null && buildingArray.size() != 0) {
            Paper.book().write("building_array", buildingArray);
        }
        bundle.putString("SURVEY_FROM", "SURVEY_PROJECT_LISTING");
        bundle.putBoolean("is_from_building", true);
        // The flag is true only when the stored "is_screen" preference equals the offline list
        // marker.
        bundle.putBoolean("isFromOffline", prefs.getValue(getActivity(), "is_screen").equals("sitesurvey_offline_list"));
        fragment.setArguments(bundle);
        NavigationHelper.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    public void onSurveyOptionSelected() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_building, container, false);


        buildingRecycler = view.findViewById(R.id.recyclerViewBuildingList);


        if (getArguments() != null) {
            projectId = getArguments().getString("proj_id");

            // A passed-in list wins, and the database is read only when the arguments hold none
            // under this key.
            if (getArguments().getParcelableArrayList("building_array_online") != null) {
                buildingArray = getArguments().getParcelableArrayList("building_array_online");
                buildingAdapter = new BuildingAdapter(getActivity(), buildingArray, this);
                buildingRecycler.setAdapter(buildingAdapter);
                isSurveyOption = getArguments().getBoolean("isSurveyOption");
            } else if (dbHelper.getBuildingsFromProjectID(projectId) != null) {
                for (AllSiteSurveyModel saved : dbHelper.getBuildingsFromProjectID(projectId)) {
                    BuildingModel building = new BuildingModel();
                    building.setBuilding_id(saved.getBuilding_id());
                    building.setBuilding_name(saved.getBuilding_name());
                    buildingArray.add(building);
                }
                buildingAdapter = new BuildingAdapter(getActivity(), buildingArray, this);
                buildingRecycler.setAdapter(buildingAdapter);
            }

        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isSurveyOption) {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).txtTitle.setText(getString(R.string.site_survey));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).txtTitle.setText(getString(R.string.select_building));
        }
    }
}
