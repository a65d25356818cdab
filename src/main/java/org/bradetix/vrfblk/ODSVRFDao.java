/*
 * Binds an ODBDao data-access object to the "vrf.prop" domain, handing its ServiceSpec to the
 * parent.
 */
package org.bradetix.vrfblk;

import onight.tfw.ojpa.api.ServiceSpec;

import org.bradetix.core.dbapi.ODBDao;

public class ODSVRFDao extends ODBDao {
	public ODSVRFDao(ServiceSpec spec) {
		super(spec);
	}

	@Override
	public String getDomainName() {
		return "vrf.prop";
	}
}
