/*
 * Pairs a skeleton with an AnimationState built from the same SkeletonData. This ensures animation
 * names and bones match, and MySpineActor updates and draws them together.
 */
package com.calnotra.spine;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A skeleton with its animation state.
 */
public class MySpineStatus {
    public final Skeleton skeleton;
    public final AnimationState animationState;

    public MySpineStatus(SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        // The AnimationStateData is created without mix times here.
        animationState = new AnimationState(new AnimationStateData(skeletonData));
    }
}
