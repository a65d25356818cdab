/*
 * Binds an ODBDao data-access object to the "vrf.blk" domain, handing its ServiceSpec to the
 * parent.
 */
package org.bradetix.vrfblk;

import onight.tfw.ojpa.api.ServiceSpec;

import org.bradetix.core.dbapi.ODBDao;

public class ODSVRFBlkDao extends ODBDao {
	public ODSVRFBlkDao(ServiceSpec spec) {
		super(spec);
	}

	@Override
	public String getDomainName() {
		return "vrf.blk";
	}
}
