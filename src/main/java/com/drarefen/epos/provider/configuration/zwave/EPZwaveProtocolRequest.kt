/*
 * Gives static, Java-callable entry points for Z-Wave inclusion, exclusion, group association and
 * failing-node requests. Each call asks Factory for an implementation when it runs, forwards its
 * arguments unchanged and returns that implementation's Int. No implementation is cached here, so
 * a change to EPOSAgent.isOffLine takes effect on the next request.
 */
package com.drarefen.epos.provider.configuration.zwave

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPZwaveProtocolRequest {
    companion object {
        @JvmStatic
        fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().startZWaveInclusionModeWithGatewayId(gatewayId)
        }
        @JvmStatic
        fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveInclusionModeWithGatewayId(gatewayId, timeout)
        }
        @JvmStatic
        fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().stopZWaveInclusionModeWithGatewayId(gatewayId)
        }
        @JvmStatic
        fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().startZWaveExclusionModeWithGatewayId(gatewayId)
        }
        @JvmStatic
        fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveExclusionModeWithGatewayId(gatewayId, timeout)
        }
        @JvmStatic
        fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().stopZWaveExclusionModeWithGatewayId(gatewayId)
        }

        /**
         * Forwards to a separate interface method from startZWaveInclusionModeWithGatewayId, so
         * each implementation decides which of the two it answers.
         */
        @JvmStatic
        fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveInclusionMode(gatewayId, timeout)
        }

        @JvmStatic
        fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveExclusionMode(gatewayId, timeout)
        }

        @JvmStatic
        fun stopZWaveInclusionMode(gatewayId: String): Int {
            return Factory.provide().stopZWaveInclusionMode(gatewayId)
        }

        @JvmStatic
        fun stopZWaveExclusionMode(gatewayId: String): Int {
            return Factory.provide().stopZWaveExclusionMode(gatewayId)
        }

        /**
         * Node and group ids stay strings and are passed on without parsing or validation.
         */
        @JvmStatic
        fun startZwaveAssociateNodeWithGroup(gatewayId: String, nodeId: String, groupId: String) : Int {
            return Factory.provide().startZwaveAssociateNodeWithGroup(gatewayId, nodeId, groupId)
        }

        @JvmStatic
        fun startZwaveIsFailing(gatewayId: String, nodeId: String) : Int {
            return Factory.provide().startZwaveIsFailing(gatewayId, nodeId)
        }

        // Picks the offline or online implementation depending on the agent mode
        object Factory: IProvider<IZwaveProtocolRequest> {
            /**
             * Reads the flag on every call: offline gives the shared lazily created singleton, and
             * online gives whatever ZwaveProtocolRequestOnline.getInstance() returns.
             */
            override fun provide(): IZwaveProtocolRequest {
                return if (EPOSAgent.isOffLine) {
                    ZwaveProtocolRequestOffline.instance
                } else {
                    ZwaveProtocolRequestOnline.getInstance()
                }
            }
        }
    }
}
