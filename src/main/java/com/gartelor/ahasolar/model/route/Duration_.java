package com.gartelor.ahasolar.model.route;

/** Duration of a route leg or step; value in seconds. */
public class Duration_ extends Distance_ {
}
