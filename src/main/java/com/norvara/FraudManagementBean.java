package com.norvara;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless fraud management bean; the PM calls none of its business methods.
 */
public class FraudManagementBean implements SessionBean {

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
