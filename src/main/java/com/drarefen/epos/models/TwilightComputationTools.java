package com.drarefen.epos.models;

/**
 * Static helpers that compute dawn and dusk times from a date and coordinates, and that estimate
 * coordinates back from observed dusk times.
 */
public final class TwilightComputationTools {

	/** The angle, in radians, from the look direction to the sun
	 * at the very beginning of dawn/dusk (geometrical twilight). 
	 * It is negative (sun below the horizon). */
	private static final double TWILIGHT_ANGLE = -Math.PI/30.0; // the sun at 6 deg below horizon.
	/** The angle, in radians, from the look direction to the sun
	 * at the very beginning of dawn/dusk (civil twilight). */
	private static final double CIVIL_TWILIGHT_ANGLE = -Math.PI/30.0; // the sun at 6 deg below horizon.
	/** The inclination of the orbital plane of the earth, in radians. */
	private static final double SUN_OBLIQUITY = 0.4091;
	/** Lookup table (in min) - max delta for the given max apparent latitude. */
	private static final int[] DELTA_TABLE = {538, 480, 287, 247, 219, 151, 45, 3};
	/** Lookup table (in deg) - max latitude given a max delta */
	private static final double[] LAT_TABLE = {66, 63.46, 53.21, 49.61, 46.21, 36.28, 12.05, 0};
	private static final double orbitEccentricity = 0.01671;
	/**
	 * With y = tan²(obliquity/2), the three equation-of-time terms are -y, y²/2 and -y³/3, applied
	 * to sin 2L, sin 4L and sin 6L.
	 */
	private static final double halfObliquityTangent = Math.tan(SUN_OBLIQUITY/2.0);
	private static final double equationOfTimeTerm1 = -halfObliquityTangent*halfObliquityTangent;
	private static final double equationOfTimeTerm2 = halfObliquityTangent*halfObliquityTangent*halfObliquityTangent*halfObliquityTangent/2.0;
	private static final double equationOfTimeTerm3 = -halfObliquityTangent*halfObliquityTangent*halfObliquityTangent*halfObliquityTangent*halfObliquityTangent*halfObliquityTangent/3.0;
	private static final double centerCoefficient1 = 0.033418833541322246;
	private static final double centerCoefficient2 = 0.000349030125;
	private static final double centerCoefficient3 = 5.05465427025e-06;

	/**
	 * A sentinel far outside any real hour or latitude. Callers compare against it to detect "no
	 * twilight".
	 */
	public static final double UNDEFINED = -1000.0;

	/**
	 * Return the day of the year for the given date (day, month, year).
	 */
	public static int computeDayOfYear(int d, int m, int y)
	{	
		// Every year divisible by 4 is treated as a leap year.
		int k = (y%4 == 0) ? 1 : 2;
		// For 1 March 2012: 275*3/9 = 91 (integer division), k = 1, (3+9)/12 = 1, so 91 - 1 + 1 -
		// 30 = 61. For January and February, (m+9)/12 is 0, so k has no effect.
		return (275*m/9) - k*((m+9)/12) + d - 30;
	}

	/**
	 * Return the angle, in radian, between the direction of the sun 
	 * and the equatorial plane, as a function of the date in the year.
	 */
	private static double computeSolarDeclination(int d)
	{
		// Mean anomaly of the orbit
		double rM = (d*0.98560028 + 357.5291)*(Math.PI/180.0);
		
		// Ecliptic longitude corrected for the eccentricity of the orbit
		double rL = centerCoefficient1*Math.sin(rM) + centerCoefficient2*Math.sin(2.0*rM) + centerCoefficient3*Math.sin(3.0*rM);
		// Adds the mean longitude, in radians, to the equation-of-center terms.
		rL += (d*0.98564736 + 280.4665)*(Math.PI/180.0);
		// Declination of the sun
		double dec = Math.asin( Math.sin(SUN_OBLIQUITY)*Math.sin(rL) );
		
		return dec;
	}

	/**
	 * Return the correction time, in minutes, given by the equation of time.
	 */
	private static double computeEquationOfTime(int d)
	{
		// Mean anomaly
		double rM = (d*0.98560028 + 357.5291)*(Math.PI/180.0);
		// Corrected Ecliptic Longitude
		double rL = centerCoefficient1*Math.sin(rM) + centerCoefficient2*Math.sin(2.0*rM) + centerCoefficient3*Math.sin(3.0*rM);
		rL += (d*0.98564736 + 280.4665)*(Math.PI/180.0);
		// The Equation Of Time
		double Eqt = centerCoefficient1*Math.sin(rM) + centerCoefficient2*Math.sin(2.0*rM) + centerCoefficient3*Math.sin(3.0*rM);
		Eqt += equationOfTimeTerm1*Math.sin(2.0*rL) + equationOfTimeTerm2*Math.sin(4.0*rL) + equationOfTimeTerm3*Math.sin(6.0*rL);
		// Converts radians to degrees, then degrees to minutes at 4 minutes per degree.
		Eqt = Eqt*4.0*180.0/Math.PI;
		
		return Eqt;
	}
	
	/**
	 * Return the angle of the sun path between local noon (maximum altitude) 
	 * and sunset/sunrise, in radian, given the latitude and the date in the year.
	 */
	private static double computeSunHourAngle( int d, double lat )
	{
		double dec = computeSolarDeclination(d);
		// Uses TWILIGHT_ANGLE, so results are for the sun 6 degrees below the horizon. A cosine
		// outside [-1, 1] means the sun never reaches that angle on that day.
		double cos_h = (TWILIGHT_ANGLE - Math.sin(dec)*Math.sin(lat))/(Math.cos(dec)*Math.cos(lat));
		
		// Check the validity of the resulting cosine
		if (cos_h < -1.0 || cos_h > 1.0)
		{
			return UNDEFINED;
		}
		else
		{
			return Math.acos( cos_h );
		}
	}

	/**
	 * Compute the UTC dawn time, in fraction of hours.
	 */
	public static double computeUTCDawnTimeHours( int day, int month, int year, double latitude_dd, double longitude_dd )
	{
		int d = computeDayOfYear(day,month,year);
		double lat = latitude_dd*Math.PI/180.0;

		double h = computeSunHourAngle(d,lat);
		// -1000.0 equals UNDEFINED. The sentinel is passed through instead of being turned into an
		// hour.
		if (h == -1000.0) { return -1000.0; }
		
		// Converts the hour angle to hours at 15 degrees per hour and subtracts it because dawn
		// comes before solar noon. Each 15 degrees of east longitude moves the event one hour
		// earlier in UTC.
		return 12.0 - h*180.0/15.0/Math.PI + computeEquationOfTime(d)/60.0 - longitude_dd/15.0;
	}

	public static double computeDawnTimeForTwilightCity( int day, int month, int year, String cityName )
	{
		return computeUTCDawnTimeHours(day, month, year, latitudeForTwilightCity(cityName), longitudeForTwilightCity(cityName));
	}

	/**
	 * Compute the UTC dusk time, in fraction of hours.
	 */
	public static double computeUTCDuskTimeHours( int day, int month, int year, double latitude_dd, double longitude_dd )
	{
		int d = computeDayOfYear(day,month,year);
		double lat = latitude_dd*Math.PI/180.0;
		
		double h = computeSunHourAngle(d,lat);
		if (h == -1000.0) { return -1000.0; }
		
		// Same formula as dawn, except the hour angle is added for the afternoon side.
		return 12.0 + h*180.0/15.0/Math.PI + computeEquationOfTime(d)/60.0 - longitude_dd/15.0;
	}

	public static double computeDuskTimeForTwilightCity( int day, int month, int year, String cityName )
	{
		return computeUTCDuskTimeHours(day, month, year, latitudeForTwilightCity(cityName), longitudeForTwilightCity(cityName));
	}

	/**
	 * Compute the local latitude from the positive and negative solsticial twilight differences.
	 */
	public static double computeLatitudeFromSolsticeDusks(int dusk_summer, int dusk_winter, int tmin, boolean southern)
	{
		double sign = 1;
		
		// Inputs are minutes since midnight. A dusk before noon is taken as past midnight, so 30
		// (00:30) becomes 1470.
		if (dusk_summer < 12*60) dusk_summer += 24*60;
		if (dusk_winter < 12*60) dusk_winter += 24*60;

		// The margin tmin is subtracted for the southern case and added otherwise.
		int setting = (southern) ? (dusk_summer-dusk_winter-tmin) : (dusk_summer-dusk_winter+tmin);
		
		// A negative difference gives a negative, southern latitude.
		if (setting<0) { sign=-1; } // Southern hemisphere
		
		// Beyond the first table entry, the value is extrapolated from the first two entries and
		// then clamped to ±90.
		if (Math.abs(setting) >= DELTA_TABLE[0]) {
			double latitude = sign*((LAT_TABLE[0] - LAT_TABLE[1])/(DELTA_TABLE[0] - DELTA_TABLE[1])*(Math.abs(setting) - DELTA_TABLE[1]) + LAT_TABLE[1]);
			// Clamp to the valid latitude range
			if (latitude > 90.0) { latitude = 90.0; }
			return latitude < -90.0 ? -90.0 : latitude;
		}
		// Intervals from 538 down to 3 are searched, so differences below 3 minutes give
		// latitude 0.
		for (int i=0; i < DELTA_TABLE.length-1; i++)
		{
			if (Math.abs(setting) < DELTA_TABLE[i] && Math.abs(setting) >= DELTA_TABLE[i+1])
			{
				// Linear interpolation. For |setting| = 300, (63.46 - 53.21)/(480 - 287)*(300 -
				// 287) + 53.21 ≈ 53.90.
				return sign*((LAT_TABLE[i] - LAT_TABLE[i+1])/(DELTA_TABLE[i] - DELTA_TABLE[i+1])*(Math.abs(setting) - DELTA_TABLE[i+1]) + LAT_TABLE[i+1]);
			}
		}
		
		return 0;
	}

	/**
	 * Compute the local longitude from the summer (positive) dusk twilight time and given an estimate of the latitude.
	 */
	public static double computeLongitudeFromSummerSolsticeDusk(int dusk_summer_min, double latitude_dd)
	{	
		// Uses UTC dusk at longitude 0 on 22 June 2001 as the reference.
		if (computeUTCDuskTimeHours(22,6,2001,latitude_dd,0) == UNDEFINED) { return UNDEFINED; } // No dusk outside the latitudinal boundaries
		
		// The cast truncates the reference dusk to whole minutes. The difference is the longitude
		// in time, at 4 minutes per degree.
		int longitude_min = ((int) (computeUTCDuskTimeHours(22,6,2001,latitude_dd,0)*60) - dusk_summer_min);

		double longitude_dd = longitude_min/4.0; // degrees (4 was for 1440min in the complete solar day)
		
	    // Ensure that the longitude is within a meaningful range
	    while (longitude_dd < -180.0) { longitude_dd += 360.0; }
	    while (longitude_dd > 180.0) { longitude_dd -= 360.0; }
	    
	    return longitude_dd;
	}

	public static void main(String [] args)
	{
	    /////////////
	    // test 1 //
	    /////////////
		int dusk_summer = 1318;
		int dusk_winter = 1016;
		int margin = 60;
		double latitude_dd = computeLatitudeFromSolsticeDusks(dusk_summer,dusk_winter,margin,true);
		double longitude_dd = computeLongitudeFromSummerSolsticeDusk(1198,latitude_dd);
		
		System.out.println("lat/lon: " + latitude_dd + '/' + longitude_dd);

		// day one - enter your favorite day here. Test results will vary.
		int day = 6;
		int month = 1;
		int year = 2012;

		// The printed times are shifted one hour from UTC.
		double dawnh  = computeUTCDawnTimeHours(day,month,year,latitude_dd,longitude_dd) + 1.0;
		double duskh = computeUTCDuskTimeHours(day,month,year,latitude_dd,longitude_dd) + 1.0;
			
		// Prints the whole hour followed by fractional minutes.
		System.out.println( "" + Math.floor(dawnh) + ":" + ((dawnh - Math.floor(dawnh))*60.0) );
		System.out.println( "" + Math.floor(duskh) + ":" + ((duskh - Math.floor(duskh))*60.0) );
	}

	public static double longitudeForTwilightCity( String cityName )
	{
		// Names match case-insensitively. A name not listed gives 0.0 here and also in the
		// latitude table, and a null name throws.
		if (cityName.equalsIgnoreCase("paris")) { return 2.352222; }
		if (cityName.equalsIgnoreCase("marseille")) { return 5.369782; }
		if (cityName.equalsIgnoreCase("lyon")) { return 4.8357; }
		if (cityName.equalsIgnoreCase("brest")) { return -4.4861; }
		if (cityName.equalsIgnoreCase("bordeaux")) { return -0.5792; }
		if (cityName.equalsIgnoreCase("munich")) { return 11.5802; }
		if (cityName.equalsIgnoreCase("hambourg")) { return 9.991586; }
		if (cityName.equalsIgnoreCase("frankfort")) { return 8.6811; }
		if (cityName.equalsIgnoreCase("berlin")) { return 13.4114; }
		if (cityName.equalsIgnoreCase("vienne")) { return 16.3738; }
		if (cityName.equalsIgnoreCase("bruxelles")) { return 4.3517; }
		if (cityName.equalsIgnoreCase("bern")) { return 7.4446; }
		if (cityName.equalsIgnoreCase("amsterdam")) { return 4.8952; }
		if (cityName.equalsIgnoreCase("warsaw")) { return 21.0122; }
		if (cityName.equalsIgnoreCase("madrid")) { return -3.7003; }
		if (cityName.equalsIgnoreCase("rome")) { return 12.4942486; }
		if (cityName.equalsIgnoreCase("athene")) { return 23.7166; }
		if (cityName.equalsIgnoreCase("lisbon")) { return -9.1356; }
		if (cityName.equalsIgnoreCase("london")) { return -0.1262; }
		if (cityName.equalsIgnoreCase("helsinki")) { return 24.9382; }
		if (cityName.equalsIgnoreCase("oslo")) { return 10.7522; }
		if (cityName.equalsIgnoreCase("stockholm")) { return 18.0645; }
		if (cityName.equalsIgnoreCase("copenhaguen")) { return 12.5683; }
		if (cityName.equalsIgnoreCase("moscow")) { return 37.6176; }
		if (cityName.equalsIgnoreCase("budapest")) { return 19.0408; }
		if (cityName.equalsIgnoreCase("prague")) { return 14.4205; }
		if (cityName.equalsIgnoreCase("bucharest")) { return 26.0974; }
		if (cityName.equalsIgnoreCase("belgrade")) { return 20.4656; }
		if (cityName.equalsIgnoreCase("poznan")) { return 16.966; }

		return 0.0;
	}

	public static double latitudeForTwilightCity( String cityName )
	{
		if (cityName.equalsIgnoreCase("paris")) { return 48.856614; }
		if (cityName.equalsIgnoreCase("marseille")) { return 43.296482; }
		if (cityName.equalsIgnoreCase("lyon")) { return 45.764043; }
		if (cityName.equalsIgnoreCase("brest")) { return 48.390394; }
		if (cityName.equalsIgnoreCase("bordeaux")) { return 44.837789; }
		if (cityName.equalsIgnoreCase("munich")) { return 48.1391265; }
		if (cityName.equalsIgnoreCase("hambourg")) { return 53.553813; }
		if (cityName.equalsIgnoreCase("frankfort")) { return 50.1228; }
		if (cityName.equalsIgnoreCase("berlin")) { return 52.5234051; }
		if (cityName.equalsIgnoreCase("vienne")) { return 48.2081743; }
		if (cityName.equalsIgnoreCase("bruxelles")) { return 50.8503396; }
		if (cityName.equalsIgnoreCase("bern")) { return 46.9479222; }
		if (cityName.equalsIgnoreCase("amsterdam")) { return 52.3702; }
		if (cityName.equalsIgnoreCase("warsaw")) { return 52.2296756; }
		if (cityName.equalsIgnoreCase("madrid")) { return 40.4166909; }
		if (cityName.equalsIgnoreCase("rome")) { return 41.8905198; }
		if (cityName.equalsIgnoreCase("athene")) { return 37.97918; }
		if (cityName.equalsIgnoreCase("lisbon")) { return 38.706932; }
		if (cityName.equalsIgnoreCase("london")) { return 51.5001524; }
		if (cityName.equalsIgnoreCase("helsinki")) { return 60.16981241; }
		if (cityName.equalsIgnoreCase("oslo")) { return 59.9138688; }
		if (cityName.equalsIgnoreCase("stockholm")) { return 59.3328; }
		if (cityName.equalsIgnoreCase("copenhaguen")) { return 55.6761; }
		if (cityName.equalsIgnoreCase("moscow")) { return 55.755786; }
		if (cityName.equalsIgnoreCase("budapest")) { return 47.4984056; }
		if (cityName.equalsIgnoreCase("prague")) { return 50.0878114; }
		if (cityName.equalsIgnoreCase("bucharest")) { return 44.437711; }
		if (cityName.equalsIgnoreCase("belgrade")) { return 44.802416; }
		if (cityName.equalsIgnoreCase("poznan")) { return 52.416; }

		return 0.0;
	}
}
