// Stand-in for Minecraft 1.16.5's LivingEntityRenderer (class_922), written from Mantle's calls: renders each feature.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's renderer draws the model first and passes limb swing values; this stub draws only
 * features, with zeros there.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    public class_922(class_898 dispatcher, M model, float shadowRadius) {
        super(dispatcher);
        this.field_4737 = model;
    }

    protected final boolean method_4046(class_3887<T, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public M method_4038() { return field_4737; }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        for (class_3887<T, M> feature : field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, tickDelta,
                entity.field_6241 - entity.field_6283, entity.field_5965);
        }
        matrices.method_22909();
    }
}
