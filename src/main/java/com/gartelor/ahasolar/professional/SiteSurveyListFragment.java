/*
 * Lists site-survey projects read from the local database through `dbHelper`, sorted by created
 * date. Tapping a row stores that project's id as "offline_project_id" and "is_screen" as
 * "sitesurvey_offline_list" in prefs. It then opens BuildingSelectFragment with the project id and
 * name, through the `professionalHomePage` host. onResume adjusts the ProfessionalHomePage
 * toolbar, hiding its tabs and save button.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ProjectAdapter2;
import com.gartelor.ahasolar.config.ItemClickSupport;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.AllSiteSurveyModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SiteSurveyListFragment extends SurveyFormFragment {

    private RecyclerView surveyList;
    private TextView emptyText;

    private ArrayList<AllSiteSurveyModel> surveys;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_site_survey, container, false);

        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        surveyList = view.findViewById(R.id.recyclerSurveyList);
        emptyText = view.findViewById(R.id.txtNoData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        surveyList.setLayoutManager(layoutManager);
        surveys = dbHelper.getSiteSurveyProjects();
        // Only a null result shows the empty text; an empty non-null list still gets an adapter,
        // and the empty text stays as the layout sets it.
        if (surveys != null) {
            // Sorts in place in ascending natural order of the created-date values, so the order
            // follows whatever compareTo means for their type.
            Collections.sort(surveys, new Comparator<AllSiteSurveyModel>() {
                @Override
                public int compare(AllSiteSurveyModel o1, AllSiteSurveyModel o2) {
                    int compareDates = o1.getCreated_date().compareTo(o2.getCreated_date());
                    return compareDates;
                }
            });
            ProjectAdapter2 adapter = new ProjectAdapter2(getActivity(), surveys);
            surveyList.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            surveyList.setVisibility(View.GONE);
        }

        // The click listener is attached even when the list is null; `position` indexes `surveys`,
        // the list given to the adapter.
        ItemClickSupport.from(surveyList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                Fragment fragment = new BuildingSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putString("proj_id", surveys.get(position).getmProjectId());
                // Both prefs values are written before navigating, so the next screen can read
                // them.
                prefs.setValue(getActivity(), "offline_project_id",  surveys.get(position).getmProjectId());

                bundle.putString("project_name", surveys.get(position).getmProjectName());
                fragment.setArguments(bundle);
                prefs.setValue(getActivity(), "is_screen", "sitesurvey_offline_list");
                // Navigation goes through the `professionalHomePage` field, not this fragment's
                // own replaceFragment.
                professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts straight to ProfessionalHomePage, so this screen assumes that host.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.INVISIBLE);
            ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.saved_project));
        }
    }
}
