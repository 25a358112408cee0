package gg.fenredex.mod.client.cosmetics

// Models share one frame with the neck 12 px up; each part's offset removes its own pivot from that frame
enum class ModelAttachment(val offset: ModelOffset) {
    HEAD(ModelOffset(-0.5f, 0f, -0.5f)),
    BODY(ModelOffset(-0.5f, 0f, -0.5f)),
    LEFT_ARM(ModelOffset(-0.1875f, 0.125f, -0.5f)),
    RIGHT_ARM(ModelOffset(-0.8125f, 0.125f, -0.5f)),
    LEFT_LEG(ModelOffset(-0.38125f, 0.75f, -0.5f)),
    RIGHT_LEG(ModelOffset(-0.61875f, 0.75f, -0.5f)),
}
