/*
 * A TimeSlot with a comfort or eco program mode, made empty, from start and stop hours and
 * minutes, or from the times of another slot.
 */
package com.drarefen.epos.models;

public class PassioTimeSlot extends TimeSlot {
	
	public PassioTimeSlot(){
		super();
	}
	
	public PassioTimeSlot(int pStartHour, int pStartMinute, int pStopHour, int pStopMinute, PassioProgMode pMode){
		super(pStartHour, pStartMinute, pStopHour, pStopMinute);
		mode = pMode;
	}

	
	public PassioTimeSlot(TimeSlot pTimeSlot, PassioProgMode pMode){
		// Copies only the four times from the given slot; its mode comes from pMode alone.
		super(pTimeSlot.getStartHour(), pTimeSlot.getStartMinute(), pTimeSlot.getStopHour(), pTimeSlot.getStopMinute());
		mode = pMode;
	}

	public PassioProgMode getMode() {
		return mode;
	}

	public void setMode(PassioProgMode mode) {
		this.mode = mode;
	}

	private PassioProgMode mode;

	public enum PassioProgMode
	{
		COMFORT("Comfort"),
		ECO("Eco"),
		UNKNOWN("");
		
		private String value;
		
		private PassioProgMode(String pValue)
		{
			value = pValue;
		}
		
		public String getValue()
		{
			return value;
		}
		
		/**
		 * Ignores case; pValue must not be null, because equalsIgnoreCase is called on it; any
		 * unmatched text gives UNKNOWN.
		 */
		public static PassioProgMode getModeFromValue(String pValue)
		{
			if(pValue.equalsIgnoreCase(COMFORT.getValue()))
				return COMFORT;
			else if(pValue.equalsIgnoreCase(ECO.getValue()))
				return ECO;
			else
				return UNKNOWN;
		}
	}

	 @Override
	 public String toString(){
		 // Minutes are not zero-padded and the mode prints by its constant name, e.g. "Start = 8:5
		 // Stop = 9:0 Mode : ECO".
		 return "Start = " + mStartHour + ":" + mStartMinute + " Stop = " + mStopHour + ":" + mStopMinute + " Mode : " + mode;
	 }
}
