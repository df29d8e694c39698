/*
 * Lets the user pick a location on a map, then hands the resulting address to the next survey
 * screen. onCreateView reads argument flags, builds the location client, requests the map and
 * wires the place autocomplete and buttons. The first device fix, a map tap or a chosen place each
 * overwrite centerLat and centerLng, which every later step reads as the chosen point. The proceed
 * button reverse-geocodes that point into the city, state, country and pinCode fields.
 * proceedWithAddress then returns the result to a target fragment or opens an address editing or
 * building screen.
 */
package com.gartelor.ahasolar.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.professional.NewBuildingFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for location-client callbacks, for network LocationManager
 * updates and for the two map-type radio buttons. Location updates must therefore be removed
 * through this instance, which onLocationChanged and onDestroyView both do.
 */
public class MapLocationFragment extends SurveyFormFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback, View.OnClickListener, AdapterView.OnItemClickListener {

    SupportMapFragment mapFragment;
    private GoogleApiClient googleApiClient;
    GoogleMap map;
    View rootView;
    private FirebaseAnalytics analytics;
    /**
     * The chosen point. A value of 0 in either coordinate means nothing has been chosen to the
     * proceed button and proceedWithAddress, so a point exactly on the equator or the prime
     * meridian is refused.
     */
    double centerLat = 0;
    double centerLng = 0;
    /**
     * Set only from a Places details response in fetchPlaceLatLng, which also stores them in prefs
     * under "lat" and "lon".
     */
    double selectedLat, selectedLng;
    Button proceedButton;
    /**
     * onItemClick reads an entry by the clicked list position and expects each map to hold a
     * "place_id" key.
     */
    private List<Map<String, String>> predictions;
    /**
     * Filled by geocodeAndProceed or GeocodeTask from the first geocoder result and read by
     * proceedWithAddress; any may be null when the geocoder lacks that part.
     */
    private String city, country, state, pinCode;
    Bundle bundle;
    /**
     * Read from the fragment arguments in onCreateView; a missing key leaves false. isLocation
     * picks the return-to-caller route, and formOffline picks the building screen for professional
     * users.
     */
    Boolean formOffline = false, isLocation = false, fromSuryaGujarat=false, addressApiFrom=false;
    private RadioButton satelliteRadio;

    private RadioButton terrainRadio;

    private Handler handler;
    private boolean locationReceived;
    LocationManager locationManager;
    /**
     * The latest fused-provider fix, written by moveToCurrentLocation and getCurrentLatLng.
     */
    private double currentLat;
    private double currentLng;


    /**
     * Uses the spherical law of cosines: cos(d) = sin(lat1)·sin(lat2) +
     * cos(lat1)·cos(lat2)·cos(Δlon). acos gives the central angle, which is turned into degrees.
     * Times 60 gives arcminutes, which equal nautical miles, and times 1.1515 gives statute miles.
     * Example: two equator points 1° of longitude apart give acos(cos 1°) = 1°, then 1 × 60 ×
     * 1.1515 ≈ 69.09 miles.
     */
    private double distanceMiles(double lat1, double lon1,
                                        double lat2, double lon2)
    {
        double theta = lon1 - lon2;

        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2)) +
                Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) *
                        Math.cos(toRadians(theta));

        dist = Math.acos(dist);

        dist = toDegrees(dist);

        dist = dist * 60 * 1.1515;

        return dist;
    }

    /**
     * Radians to degrees; π gives 180.
     */
    private double toDegrees(double dist) {
        return (dist * 180.0) / Math.PI;
    }

    /**
     * Degrees to radians; 180 gives π.
     */
    private double toRadians(double lat1) {
        return (lat1 * Math.PI) / 180.0;
    }
      /**
     * Reverse-geocodes the given position and marks it on the map with the address as title
     */
    private void updateAddressFromLatLng(LatLng latLng) {
        String address = "";
        String postalCode = "";

        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

            // Asks for at most one result, so the postal-code loop below checks a single address.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);

                // Keeps the first non-null postal code the geocoder reports.
                for (int i = 0 ; i < addresses.size();i++) {

                    Address addres = addresses.get(i);

                    if(addres.getPostalCode() != null) {
                        postalCode = addres.getPostalCode();
                        break;
                    }
                }

                StringBuilder strAddress = new StringBuilder("");

                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
                // skipped and the title stays empty. Every line ends with a newline, including the
                // last.
                for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                    strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                }

                address = strAddress.toString();
                Log.e("My Current address", strAddress.toString());


                // Removes every earlier marker, including one a caller has just added, so only
                // this titled marker remains.
                map.clear();
                map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(com.evotarsolar.app.R.drawable.solar_location)).title(address)).showInfoWindow();

                // Fallback when the geocoder gives no postal code. The comma-split part that is
                // exactly six digits is taken. For example, "Main Road, 380015, India" yields
                // "380015", while "State 380015" is skipped because it holds a space. The result
                // is only printed and is not stored in pinCode.
                if (TextUtils.isEmpty(postalCode)) {

                    if(address.contains(",")){

                        String addresses1[] = address.split(",");

                        if(addresses1.length > 0){

                            for (int i = 0 ; i < addresses1.length;i++){
                                Log.e("address",addresses1[i].trim());

                                if (addresses1[i].trim().matches("[0-9]+")) {

                                    if(addresses1[i].trim().length() == 6){
                                        postalCode = addresses1[i].trim();
                                        break;
                                    }

                                }

                            }

                        }


                    }

                }

                System.out.println("Address=" + address +","+postalCode);
            } else {
                Log.w("My loction address", "No Address returned!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My loction address", "Canont get Address!");
        }

    }


    /**
     * Moves to current location on the map. Also calls updateAddressFromLatLng to reverse-geocode current location
     * and to add a marker at the current location
     */
    private void moveToCurrentLocation() {
        if (map != null) {
            // Clears before the permission check, so a denied permission still leaves an empty
            // map.
            map.clear();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation needs googleApiClient connected, hence the call from onConnected. Without
            // either location permission, or with no cached fix, the map is only cleared.
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (currentLocation != null) {
                currentLng = currentLocation.getLongitude();
                currentLat = currentLocation.getLatitude();

                // Makes the device fix the chosen point, so the user can proceed without tapping
                // the map.
                centerLat  = currentLat;
                centerLng = currentLng;

                System.out.println("getCurrentLocation =" + currentLat + " , " + currentLng);

                // Stored as strings under "user_location_lat" and "user_location_lon", the same
                // keys onLocationChanged writes.
                prefs.setValue(context, "user_location_lat",""+currentLat);
                prefs.setValue(context, "user_location_lon",""+currentLng);

                LatLng latLng = new LatLng(currentLat, currentLng);
                CameraPosition.Builder position = new CameraPosition.Builder();;
                position.target(latLng);
                position.zoom(15f);
                CameraPosition cameraPosition = position.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // This untitled marker is replaced straight away when updateAddressFromLatLng
                // clears the map and adds a titled marker. If geocoding finds no address, this one
                // stays.
                map.clear();
                map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(com.evotarsolar.app.R.drawable.solar_location)));
                updateAddressFromLatLng(latLng);


            }

        }

    }

    /**
     * Gets latitude and longitude of current location
     *
     * @return the last known position, or null if it is not available
     */
    private LatLng getCurrentLatLng() {
        LatLng currentLatLng = null;

        if (map != null) {
            // Clears all markers as a side effect even though it only reads the position.
            // proceedWithAddress calls it up to three times, each time emptying the map again.
            map.clear();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (currentLocation != null) {
                currentLng = currentLocation.getLongitude();
                currentLat = currentLocation.getLatitude();

                currentLatLng = new LatLng(currentLat, currentLng);
            }

        }
        return currentLatLng;

    }


    /**
     * Blocking HTTP call to the Places Details web service, so it must run off the main thread;
     * PlaceDetailsTask.doInBackground calls it. The place id is joined into the query string as
     * given, and the key comes from a string resource.
     */
    private void fetchPlaceLatLng(String placeId) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            URL url = new URL("https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                    placeId + "&key=" + getString(com.evotarsolar.app.R.string.google_maps_geo_key));
            System.out.println("Place details placeid: " + placeId);
            conn = (HttpURLConnection) url.openConnection();
            // Reads the whole response body into jsonResults in 1024-char chunks. A connection or
            // URL error leaves jsonResults empty and goes on to the JSON step.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
            in.close();
        } catch (MalformedURLException e) {
            Log.e("EXCEPTION_PLACES_API", "Error processing Places API URL", e);
        } catch (IOException e) {
            Log.e("EXCEPTION_PLACES_API", "Error connecting to Places API", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        JSONObject jsonObj;
        try {
            // Create a JSON object hierarchy from the results
            jsonObj = new JSONObject(jsonResults.toString());
        } catch (JSONException e) {
            Log.e("JSON EXCEPTION_PLACES", "Cannot process JSON results", e);
            return;
        }

        try {
            // Follows result → geometry → location; a missing key throws JSONException, which is
            // only printed.
            JSONObject place = jsonObj.getJSONObject("result");
            JSONObject geometry = place.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            selectedLat = location.getDouble("lat");
            selectedLng = location.getDouble("lng");
            Log.i("getLatLng LAT", selectedLat + "");
            Log.i("getLatLng LNG", selectedLng + "");

            prefs.setValue(context, "lat",""+selectedLat);
            prefs.setValue(context, "lon",""+selectedLng);

            // Passes the coordinates on as strings; the task parses them back, fills the address
            // fields and moves the camera there in onPostExecute.
            GeocodeTask geocodeTask=new GeocodeTask(selectedLat+"",selectedLng+"");
            geocodeTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes ahead only when both center coordinates are non-zero and an address is given; otherwise
     * it shows a toast. With isLocation set, the result goes back to the calling fragment.
     * Otherwise an edit or building screen is opened, chosen by isProfessional and formOffline.
     */
    private void proceedWithAddress(StringBuilder strReturnedAddress, String spinpCode) {

        if (centerLat != 0 && centerLng != 0 && strReturnedAddress != null) {

            Log.d("MapFragment: ", "Center From Point: Lat: " + centerLat + " Long" + centerLng);

            if(isLocation){

                // The Intent serves only as a carrier of extras handed straight to the target
                // fragment's onActivityResult; it is never started. The back stack is popped only
                // when a target fragment exists.
                Intent intent = new Intent(getActivity(),MapLocationFragment.class);

                intent.putExtra("city", city);
                intent.putExtra("country", country);
                intent.putExtra("state", state);
                intent.putExtra("pinCode", pinCode);
                intent.putExtra("lat", centerLat+"");
                intent.putExtra("lon", centerLng+"");
                intent.putExtra("address", strReturnedAddress.toString());

                Fragment targetFragment = getTargetFragment();

                if (targetFragment != null) {
                    try {
                        targetFragment.onActivityResult(getTargetRequestCode(), android.app.Activity.RESULT_OK, intent);
                        getFragmentManager().popBackStack();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }else {

                AddressEditFragment addressEditFragment = new AddressEditFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("edit", "");
                bundle1.putString("address", strReturnedAddress.toString());
                bundle1.putString("city", city);
                bundle1.putString("state", state);
                bundle1.putString("pincode", pinCode);
                bundle1.putString("landmark", strReturnedAddress.toString());
                bundle1.putString("country", country);
                bundle1.putBoolean("IS_FROM_SURYA_GUJRAT", fromSuryaGujarat);

                // address_api_from becomes true when there is no device fix or the chosen point
                // lies more than 0.5 miles from it. Example: a point about 1 mile away gives true
                // and one 0.2 miles away gives false. Each getCurrentLatLng call re-reads the fix
                // and clears the map.
                if(getCurrentLatLng() != null) {

                    double distanceInMiles = distanceMiles(getCurrentLatLng().latitude, getCurrentLatLng().longitude, centerLat, centerLng);

                    addressApiFrom = distanceInMiles > 0.5;

                }
                else
                    addressApiFrom = true;

                bundle1.putBoolean("address_api_from", addressApiFrom);

                addressEditFragment.setArguments(bundle1);

                if (!isProfessional) {
                    homePage.replaceFragment(addressEditFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {

                    // Professional offline surveys skip the address editor and open the building
                    // screen with the raw center coordinates as doubles.
                    if(formOffline) {

                        // Site-survey permissions come from the Paper store, defaulting to all
                        // three flags false when nothing is stored.
                        Permissions mPermissionLeads = Paper.book().read("mPermissionSitesurvey", new Permissions(false, false, false));

                        Fragment fragment = new NewBuildingFragment();
                        // Replaces the field that held this fragment's arguments; getArguments()
                        // below still returns the originals.
                        bundle = new Bundle();
                        bundle.putString("SURVEY_FROM", "SURVEY_DASHBOARD");
                        bundle.putBoolean("isFromOffline", true);
                        bundle.putDouble("lat", centerLat);
                        bundle.putDouble("lon", centerLng);
                        bundle.putSerializable("permission", mPermissionLeads);

                        String simFrom = null;
                        if (getArguments() != null) {
                            simFrom = getArguments().getString("SURVEY_FROM");
                        }
                        // String.valueOf(null) gives "null", so both a missing and an empty
                        // SURVEY_FROM fall back to "SURVEY_PROJECT_LISTING". Either way the value
                        // put at the earlier line is overwritten.
                        if (String.valueOf(simFrom).equalsIgnoreCase("null") || String.valueOf(simFrom).equalsIgnoreCase("")) {
                            simFrom = "SURVEY_PROJECT_LISTING";
                        }

                        bundle.putString("SURVEY_FROM", simFrom);
                        bundle.putString("address", strReturnedAddress.toString());
                        bundle.putString("city", city);
                        bundle.putString("state", state);
                        // This screen reads the key "pinCode", whereas the address editor bundle
                        // uses "pincode".
                        bundle.putString("pinCode", pinCode);
                        bundle.putString("country", country);

                        bundle.putBoolean("form_map",true);

                        fragment.setArguments(bundle);
                        professionalHomePage.replaceFragment(fragment,true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);


                    } else
                        professionalHomePage.replaceFragment(addressEditFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                }
            }

        } else {
            Toast.makeText(context, "Please Select Location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Street-level view, zoom 15, tilted 45° and facing north. It does nothing until the map is
     * ready.
     */
    private void moveCamera(Double latitude, Double longitude) {

        if (map != null) {

            CameraPosition.Builder position = new CameraPosition.Builder();
            position.target(new LatLng(latitude, longitude));
            position.zoom(15f);
            position.bearing(0);
            position.tilt(45F);
            CameraPosition cameraPosition = position.build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so the click handlers and callbacks can use the map even when the
        // permission check below returns early.
        map = googleMap;
        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);

        // Without either location permission, the my-location layer, location updates and the tap
        // listener are never set up, so taps do not choose a point.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);

        // Network-provider fixes at most every 1000 ms with no minimum distance. onLocationChanged
        // removes them after the first handled fix.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);

        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning false keeps the map's default behaviour of centering on the user.
                return false;

            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Sets the chosen point before geocoding, so a tap counts even when no address and
                // no marker come back.
                map.clear();
                centerLat = latLng.latitude;
                centerLng = latLng.longitude;

                updateAddressFromLatLng(latLng);

            }
        });
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Runs after googleApiClient.connect() in onStart succeeds, when the last known location can
     * be read.
     */
    @Override
    public void onConnected(Bundle bundle) {

        moveToCurrentLocation();
    }

    @Override
    public void onClick(View view) {
        // Map-type changes are ignored until onMapReady has set map.
        switch (view.getId()) {
            case com.evotarsolar.app.R.id.rd_satellite:
                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                break;

            case com.evotarsolar.app.R.id.rd_terrain:
                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread, so runnables posted from onLocationChanged run there and may
        // touch the map.
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(com.evotarsolar.app.R.layout.fragment_map, container, false);

        // Kept so onStart can hide the soft keyboard through this view's window token.
        this.rootLayout = container;

        if (getArguments() != null) {
            bundle = getArguments();
            formOffline = bundle.getBoolean("isFormOffline");
            isLocation = bundle.getBoolean("isLocation");

            fromSuryaGujarat = bundle.getBoolean("IS_FROM_SURYA_GUJRAT", false);
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);

        // Built here, connected in onStart and disconnected in onStop; onConnected then centers on
        // the last known location.
        googleApiClient = builder.build();

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(com.evotarsolar.app.R.id.map);
        // onMapReady is called later; until then map is null, and the null checks elsewhere depend
        // on that.
        mapFragment.getMapAsync(this);


        // The Places SDK must be initialized before the autocomplete fragment is used.
        Places.initialize(getActivity(), getString(com.evotarsolar.app.R.string.google_maps_key));


// Specify the types of place data to return.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(com.evotarsolar.app.R.id.place_autocomplete);

        // LAT_LNG must be among the requested fields, or place.getLatLng() below returns null.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.ADDRESS,
                Place.Field.LAT_LNG));

// Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                StringBuilder strReturnedAddress = new StringBuilder();

                    strReturnedAddress.append(place.getName() + ",");
                    strReturnedAddress.append(place.getAddress());

                if (map != null) {


                    LatLng loc = place.getLatLng();

                    centerLat = loc.latitude;
                    centerLng = loc.longitude;

                    map.addMarker(new MarkerOptions().position(place.getLatLng())
                            .title(strReturnedAddress.toString())
                            .icon(BitmapDescriptorFactory.fromResource(com.evotarsolar.app.R.drawable.solar_location))).showInfoWindow();


                    CameraPosition.Builder position = new CameraPosition.Builder();

                    position.target(place.getLatLng());
                    position.zoom(15f);

                    CameraPosition cameraPosition = position.build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onError(Status status) {
                Toast.makeText(getActivity(), status.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        terrainRadio = rootView.findViewById(com.evotarsolar.app.R.id.rd_terrain);
        satelliteRadio = rootView.findViewById(com.evotarsolar.app.R.id.rd_satellite);


        proceedButton = rootView.findViewById(com.evotarsolar.app.R.id.btn_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no chosen point, the click does nothing and shows no message.
                if (centerLat != 0 && centerLng != 0) {

                    String strReturnedAddress = centerLat + "," + centerLng;
                    try {

                        if (apiClient.isNetworkAvailable()) {
                            // Clears the stored state first so it is either refreshed by
                            // geocodeAndProceed or stays empty when geocoding finds nothing.
                            prefs.setValue(context, "current_state", "");
                            geocodeAndProceed(centerLat, centerLng);
                        } else
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    } catch (Exception xMsg) {
                        Log.e("Error", "" + xMsg);
                    }

                }
            }
        });
        if (getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
            analytics.setCurrentScreen(getActivity(), "MAP", null);
        }


        terrainRadio.setOnClickListener(this);
        satelliteRadio.setOnClickListener(this);


        // Hides the toolbar for this full-screen map.
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);

        return rootView;

    }


    @Override
    public void onLocationChanged(final Location location) {

        if (location!=null) {
            // The mock-provider check is only printed; mocked fixes are handled like real ones.
            if (location.isFromMockProvider()) {
                System.out.println("Mock location is on");
            } else {
                System.out.println("Mock location is off");
            }
        }


        if (map != null) {
            if (location != null) {

                // Fixes with a zero latitude or longitude are dropped, matching the "0 means
                // unset" rule for the center.
                if(location.getLatitude() != 0 && location.getLongitude() != 0)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationReceived = true;

                        double currentLat = location.getLatitude();
                        double currentLng = location.getLongitude();

                        LatLng latLng = new LatLng(currentLat, currentLng);

                        // Jumps to the point and then animates the zoom. The camera-position
                        // animation below replaces it with the same target at zoom 15.
                        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                // Zoom in the Google Map
                        map.animateCamera(CameraUpdateFactory.zoomTo(15));
                        centerLat  = currentLat;
                        centerLng = currentLng;

                        System.out.println("onLocationChanged =" + currentLat + " , " + currentLng);

                        prefs.setValue(context, "user_location_lat",""+currentLat);
                        prefs.setValue(context, "user_location_lon",""+currentLng);

                        CameraPosition.Builder position = new CameraPosition.Builder();

                        position.target(new LatLng(location.getLatitude(), location.getLongitude()));
                        position.zoom(15f);

                        CameraPosition cameraPosition = position.build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                        map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(com.evotarsolar.app.R.drawable.solar_location)));
                        updateAddressFromLatLng(latLng);
                        // Stops updates so later fixes cannot overwrite a point the user has
                        // tapped or searched.
                        locationManager.removeUpdates(MapLocationFragment.this);

                    }
                }, 300);


            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Blanks the host activity's title and hides its tabs. The cast is picked by
            // isProfessional, and any failure, such as a ClassCastException, is only printed.
            if (!isProfessional) {
                if (getActivity() != null) {
                    ((HomePage) getActivity()).homeTitle.setText("");
                    ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
            } else {
                if (getActivity() != null) {
                    ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
                    ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here leads to onConnected and moveToCurrentLocation each time the fragment
        // starts.
        googleApiClient.connect();

        inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);

    }

    @Override
    public void onStop() {
        // Disconnected before super.onStop(), matching the connect in onStart.
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment through a new transaction; any exception, such as a missing
        // fragment manager, is only printed.
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationManager != null) {
            // Needed when no fix arrived, since onLocationChanged is then the only other place
            // that removes updates.
            locationManager.removeUpdates(this);
        }
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Looks up the place id by list position, clears the stored state and fetches the place
     * details on a background task.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String selection = (String) adapterView.getItemAtPosition(position);

        Map selectedPlace = predictions.get(position);
        String placeId = (String) selectedPlace.get("place_id");

        prefs.setValue(context, "current_state", "");

        PlaceDetailsTask placeDetailsTask = new PlaceDetailsTask();
        placeDetailsTask.execute(placeId);
    }

    /**
     * The returned string is always empty and onPostExecute does nothing; all effects come from
     * fetchPlaceLatLng and the GeocodeTask it starts.
     */
    class PlaceDetailsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String[] strings) {
            fetchPlaceLatLng(strings[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }


    /**
     * Synchronous reverse geocode of one result: it fills the address fields, stores the state in
     * prefs and proceeds with the first address line. With no result, state becomes "" and nothing
     * is shown. An IOException is printed and there is no navigation.
     */
    public void geocodeAndProceed(double latitude, double longitude) {

        String address = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;


        try {

            addresses = geocoder.getFromLocation(latitude, longitude, 1);


            if (addresses != null && addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();

                // Only the first address line is used; in contrast, updateAddressFromLatLng joins
                // every line.
                address = fetchedAddress.getAddressLine(0);

                city = fetchedAddress.getLocality();
                state = fetchedAddress.getAdminArea();
                country = fetchedAddress.getCountryName();
                pinCode = fetchedAddress.getPostalCode();
                String landmark = fetchedAddress.getFeatureName();


                System.out.println(city + ", " + state + ", " + country + ", " + pinCode);
                Log.i("---State =", "----" + state);
                prefs.setValue(context, "current_state", state);

                // The second argument is passed empty; proceedWithAddress uses the pinCode field
                // instead.
                proceedWithAddress(strAddress.append(address), "");

            } else
                state = "";


        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /* Geocode task */
    class GeocodeTask extends AsyncTask<String, Void, String> {
        private String latitude, longitude;

        public GeocodeTask(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(String... strings) {

            String address = "";
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            List<Address> addresses = null;
            try {
                // The strings come from double concatenation, so parseDouble reads them back as
                // the same value.
                addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);

                if (addresses != null && addresses.size() > 0) {
                    Address fetchedAddress = addresses.get(0);

                    address = fetchedAddress.getAddressLine(0);

                    city = fetchedAddress.getLocality();
                    state = fetchedAddress.getAdminArea();
                    pinCode = fetchedAddress.getPostalCode();
                    country = fetchedAddress.getCountryName();
                    Log.i("---State =", "----" + state);

                    System.out.println(city + ", " + state + ", " + country + ", " + pinCode);

                    prefs.setValue(context, "current_state", state);

                } else {
                    // An empty state marks "no result"; on IOException the state keeps its earlier
                    // value.
                    state = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return state;
        }

        @Override
        protected void onPostExecute(String state) {
            super.onPostExecute(state);
            // Both coordinates are always set by the constructor here, so the camera moves even
            // when geocoding failed.
            if (latitude != null && longitude != null) {
                moveCamera(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
        }
    }

}
