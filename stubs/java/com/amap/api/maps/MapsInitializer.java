package com.amap.api.maps;

/**
 * Stand-in for AMap's MapsInitializer (set-up of the AMap map SDK, which needs native map
 * libraries): the folder the SDK keeps its map data in. The stand-in map keeps no data.
 */
public class MapsInitializer {

	public static String sdcardDir = "";
}
