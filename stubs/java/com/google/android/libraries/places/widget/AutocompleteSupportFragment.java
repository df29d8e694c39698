// Stand-in for Google Places (not served here / needs a device): a search box; on "search" the typed "lat,lng" or the Geocoder's first match for the text becomes the picked place.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private PlaceSelectionListener listener;

    /**
     * Ignores the field list, so every Place carries name, address and position; Places fills only
     * the requested fields.
     */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * A plain EditText that acts on the keyboard's search key; the Places widget shows a bar that
     * opens its own autocomplete screen with suggestions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((view, actionId, event) -> {
            pick(view.getText().toString().trim());
            return true;
        });
        return search;
    }

    private void pick(String text) {
        if (listener == null || text.isEmpty()) {
            return;
        }
        String[] parts = text.split(",");
        try {
            if (parts.length == 2) {
                LatLng latLng = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                listener.onPlaceSelected(new Place(text, text, latLng));
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        try {
            List<Address> found = new Geocoder(requireContext()).getFromLocationName(text, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : text;
                listener.onPlaceSelected(new Place(text, line, new LatLng(address.getLatitude(), address.getLongitude())));
                return;
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        listener.onError(new Status(9012, "NOT_FOUND"));
    }
}
