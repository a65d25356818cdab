/*
 * Binds an ODBDao data-access object to the "vrf.vote" domain, handing its ServiceSpec to the
 * parent.
 */
package org.bradetix.vrfblk;

import onight.tfw.ojpa.api.ServiceSpec;

import org.bradetix.core.dbapi.ODBDao;

public class ODSVRFVoteDao extends ODBDao {
	public ODSVRFVoteDao(ServiceSpec spec) {
		super(spec);
	}

	@Override
	public String getDomainName() {
		return "vrf.vote";
	}
}
