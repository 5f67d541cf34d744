package com.norvara;

import javax.ejb.EJBObject;

/**
 * Remote view of the fraud management bean; the PM calls none of its business methods.
 */
public interface FraudManagement extends EJBObject {
}
