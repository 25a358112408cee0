/*
 * A contract for modal content: each implementer exposes its ModalComponent through the modal
 * property.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

interface ModalContent {
    val modal: ModalComponent
}
