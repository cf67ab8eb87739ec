package com.rensatia.adv.util;

/**
 * Integer codes 0 to 2; each value equals the constant's ordinal.
 */
public enum BundleConstants$ProspectScoringConstant {
	NO_DIAMOND(0),SHOW_DIAMOND(1),CONVERTED_TO_IBO(2);

	public int value;

	BundleConstants$ProspectScoringConstant(int s) {
		this.value= s;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

}
