package com.gartelor.ahasolar.model.route;

/** Point where a route leg or step starts. */
public class StartLocation_ extends EndLocation_ {
}
