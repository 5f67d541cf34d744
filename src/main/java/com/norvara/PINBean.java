package com.norvara;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless PIN bean; the PM calls none of its business methods.
 */
public class PINBean implements SessionBean {

	private SessionContext context;

	public void setSessionContext(SessionContext newContext) {
		context = newContext;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}
}
