package com.aircls.common.pos.dto;

import java.io.Serializable;

/**
 * Subscriber account status inquiry of the StatusInquiry view.
 */
public class POSAccountStatusDTO implements Serializable {


}
