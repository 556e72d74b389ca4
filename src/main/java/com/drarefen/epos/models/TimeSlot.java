package com.drarefen.epos.models;

import com.drarefen.epos.parsers.JSONTimeProgramParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A schedule slot from a start time to a stop time, each as an hour and a minute. No setter or
 * constructor checks ranges or that stop comes after start, so callers must keep the values
 * sensible.
 */
public class TimeSlot {

	protected String label = "";
	protected String desc = "";
	protected boolean mIsActive; // slot actif/inactif
	protected int mStartMinute = 0;  // minute de debut
	protected int mStartHour = 0;    // heure de debut
	protected int mStopMinute = 0;   // minute de fin
	protected int mStopHour = 0;     // heure de fin
	
	
	// Mode du programme
	protected JSONTimeProgramParser.AutoProgramMode mAutoProgramMode;
	
	
	/**
	 * All times are 0, label and description are empty, the slot is inactive and the program mode
	 * is null.
	 */
	public TimeSlot() {
		
	}

	
	//---------------------------------------------------------------
	// Constructeurs et methodes
	//---------------------------------------------------------------
	
	public TimeSlot(int mStartHour, int mStartMinute, int mStopHour, int mStopMinute) {
		
		this.mStartMinute = mStartMinute;
		this.mStartHour = mStartHour;
		this.mStopMinute = mStopMinute;
		this.mStopHour = mStopHour;
	}
	
	public boolean isEmpty() {
		
		// Uses a 30-minute minimum, so any slot shorter than half an hour counts as empty.
		return isEmpty(30);
	}
	
	public boolean isEmpty(int minimumMinutes) {
	
		// Compares minutes since midnight. For 08:00–08:20 with 30, 480 + 30 = 510 > 500, so the
		// slot is empty. A slot exactly minimumMinutes long is not empty because the test is
		// strict.
		return (((mStartHour * 60 + mStartMinute) + minimumMinutes) > (mStopHour * 60 + mStopMinute));
	}
	
	public TimeSlot(int mStartHour, int mStartMinute, int mStopHour, int mStopMinute, String label, String description) {
		
		this.mStartMinute = mStartMinute;
		this.mStartHour = mStartHour;
		this.mStopMinute = mStopMinute;
		this.mStopHour = mStopHour;
		
		this.label = label;
		this.desc = description;
	}
	
	public int getStartMinute() {
		
		return mStartMinute;
	}
	
	public void setStartMinute(int mStartMinute) {
		//TODO : bloquer saisie de la minute a 0 ou 30 (eventuellement identifier si c'est l'heure ou la minut de depart / fin)
		
		this.mStartMinute = mStartMinute;
	}
	
	public int getStartHour() {
		
		return mStartHour;
	}
	
	public void setStartHour(int mStartHour) {
		
		this.mStartHour = mStartHour;
	}
	
	public int getStopMinute() {
		
		return mStopMinute;
	}
	
	public void setStopMinute(int mStopMinute) {
		
		this.mStopMinute = mStopMinute;
	}
	
	public int getStopHour() {
		
		return mStopHour;
	}
	
	public void setStopHour(int mStopHour) {

		this.mStopHour = mStopHour;
	}

	public boolean isActive() {
		
		return mIsActive;
	}
	
	public void setActive(boolean mIsActive) {
		
		this.mIsActive = mIsActive;
	}
	
	public String getLabel() {
		
		return label;
	}
	
	public void setAutoProgramMode(JSONTimeProgramParser.AutoProgramMode programMode) {
		
		mAutoProgramMode = programMode;
	}
	
	public JSONTimeProgramParser.AutoProgramMode getAutoProgramMode() {
		
		return mAutoProgramMode;
	}
	
	public void setLabel(String label) {
		
		// An empty label leaves the previous one untouched, and a null label throws here. The
		// first letter is upper-cased with the default locale.
		if (!label.isEmpty())
			this.label = label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1);
	}
	
	public String getDescription() {
		
		return desc;
	}
	
	public void setDescription(String description) {
		
		if (!description.isEmpty())
			this.desc = description.substring(0, 1).toUpperCase(Locale.getDefault()) + description.substring(1);
	}
	
	public String valueToString(int value) {
		
		// Pads to two digits, so 7 gives "07" and 12 gives "12".
		return (value < 10 ? "0" + value : (value + ""));
	}
	
	public Calendar getStartCalendar() {
		
		// Keeps today's date, seconds and milliseconds from the current time; only the hour and
		// minute are replaced.
		Calendar startTime = Calendar.getInstance();
		startTime.set(Calendar.HOUR_OF_DAY, mStartHour);
		startTime.set(Calendar.MINUTE, mStartMinute);
		
		return startTime;
	}
	public Calendar getStopCalendar() {
		
		Calendar stopTime = Calendar.getInstance();
		stopTime.set(Calendar.HOUR_OF_DAY, mStopHour);
		stopTime.set(Calendar.MINUTE, mStopMinute);
		
		return stopTime;
	}
	
	
	/**
	 * Nombre de minutes total
	 * @return
	 */
	public int getTotalMinutes() {
		
		// Hours and minutes are subtracted separately. For 08:45–10:15 this gives 120 - 30 = 90.
		// The result is negative when stop is before start.
		return ((mStopHour - mStartHour) * 60) + (mStopMinute - mStartMinute);
	}
	
	
	/**
	 * Construction de l'objet JSON lisible par les modules de timeSwitch
	 * @return
	 * @throws JSONException
	 */
	public JSONObject toTimeSwitchJsonObject() throws JSONException {
		
		// Every field is a two-digit string, as in
		// {"on":{"hour":"07","minute":"05"},"off":{...},"active":true}.
		JSONObject object = new JSONObject();	
		JSONObject onObject = new JSONObject();
		onObject.put("minute", valueToString(mStartMinute));
		onObject.put("hour", valueToString(mStartHour));
		
		JSONObject offObject = new JSONObject();
		offObject.put("minute", valueToString(mStopMinute));
		offObject.put("hour", valueToString(mStopHour));
		
		object.put("off", offObject);
		object.put("on",onObject);
		object.put("active", mIsActive);

		return object;
	}
	
	
	/**
	 * Construction de l'objet JSON lisible par les modules I2G
	 * @return
	 * @throws JSONException
	 */
	public JSONObject toI2GJsonObject() throws JSONException {
		
		JSONObject object = new JSONObject();
		
		// Formats each end as "HH:mm", for example "07:30".
		object.put("start", valueToString(mStartHour) + ":" + valueToString(mStartMinute));
		object.put("end", valueToString(mStopHour) + ":" + valueToString(mStopMinute));

		return object;
	}
	
	
	/**
	 * Construction d'un objet JSON dont le debut et la fin valent "firstValue:secondValue"
	 * @return
	 * @throws JSONException
	 */
	public JSONObject toCustomJsonObject(String firstValue, String secondValue) throws JSONException {
		
		JSONObject object = new JSONObject();
		
		object.put("start", firstValue + ":" + secondValue);
		// Both "start" and "end" receive the same combined string.
		object.put("end", firstValue + ":" + secondValue);

		return object;
	}
	
	
	/**
	 * Permet de generer les timeslots. Pour le moment cette methode retourne 2 timeslots dont les horaires
	 * sont en dur mais cette methode devrait etre refait en fonction d'autres parametres. Il doit etre possible de generer
	 * des plages horaires en fonction d'une plage demandee :
	 * - 1 seule plage quotidienne
	 * - 1 plage pour jour et 1 pour la nuit
	 * - plus de 2 plages
	 * @return
	 */
	public static List<TimeSlot> generateTimeSlots() {
		
		// Returns two fixed, active slots: 01:20–04:40 and 17:50–21:10.
		List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();

		TimeSlot timeSlot = new TimeSlot();
		timeSlot.setStartHour(1);
		timeSlot.setStartMinute(20);
		timeSlot.setStopHour(4);
		timeSlot.setStopMinute(40);
		timeSlot.setActive(true);

		TimeSlot timeSlot2 = new TimeSlot();
		timeSlot2.setStartHour(17);
		timeSlot2.setStartMinute(50);
		timeSlot2.setStopHour(21);
		timeSlot2.setStopMinute(10);
		timeSlot2.setActive(true);
		
		timeSlots.add(timeSlot);
		timeSlots.add(timeSlot2);

		return timeSlots;
	}
	
	/**
	 * Incrémenter les minutes (pour remplir les slots)
	 * 0 -> 30 -> 0 -> 30
	 */
	public void incremente() {
		
		// Stop advances by 30 minutes, carrying into the hour, so 10:30 becomes 11:00. Nothing
		// changes once the hour reaches 24, or when the minute is neither 0 nor 30.
		if (mStopHour < 24) {
			
			if (mStopMinute == 0) {
				
				mStopMinute = 30;
				
			} else if (mStopMinute == 30){
				
				mStopMinute = 0;
				mStopHour++;
			}
		}
	}
	
	/**
	 * Indique si le debut du slot est strictement apres l'heure donnee
	 * @param endHour
	 * @param endMinutes
	 * @return
	 */
	public boolean isAfter(int endHour, int endMinutes) {
		
		// Equal times return false, because only a strictly later start counts.
		if (mStartHour > endHour)
			return true;
		if (mStartHour == endHour)
			return mStartMinute > endMinutes;
		
		return false;
	}
	
	
}
