package com.norvara;

import javax.ejb.EJBObject;

/**
 * Remote view of the PIN bean; the PM calls none of its business methods.
 */
public interface PIN extends EJBObject {
}
