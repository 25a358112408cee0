/*
 * Plain class, not data, so instances compare by identity, not by wallet.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.WalletEntity

class WalletUpdateEvent(val wallet: WalletEntity)
