/*
 * Writes a cosmetic's type, id and price into a purchase JSON object; the price must be set,
 * because a null one throws.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonObject
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.utils.add

class PurchaseJsonWriter(
    private val item: BaseCosmetic,
): (JsonObject) -> Unit {

    override fun invoke( jsonObject: JsonObject ) {
        jsonObject.add( "type", item.type )
        jsonObject.add( "id", item.id )
        jsonObject.add( "price", item.price!! )
    }

}
