/*
 * Declares an empty trait that inherits PMNodeHelper's members without adding any.
 */
package org.bradetix.vrfblk

import org.bradetix.p22p.action.PMNodeHelper

trait PRNodeHelper extends PMNodeHelper {

}
