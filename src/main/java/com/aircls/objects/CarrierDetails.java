package com.aircls.objects;

import java.io.Serializable;

/**
 * Preferences of one carrier, as the administrator bean reads them.
 */
public class CarrierDetails implements Serializable {

	public String PROMOTIONS_FLAG;
}
