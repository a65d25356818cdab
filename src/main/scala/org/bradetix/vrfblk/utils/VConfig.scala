/*
 * Fixed lower and upper transaction counts per broadcast; tests use the upper one as the batch
 * size.
 */
package org.bradetix.vrfblk.utils

object VConfig {
  val MIN_TNX_EACH_BROADCAST = 10
  val MAX_TNX_EACH_BROADCAST = 100
}
