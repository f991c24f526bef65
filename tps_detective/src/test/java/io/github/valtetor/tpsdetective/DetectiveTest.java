/*
 * Sets join times and last-tick start times by hand, then checks the order that
 * combineEntitiesOrderedByJoinStackAndTick returns.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class DetectiveTest extends GameTest {
    @Test
    void tickedEntitiesComeFirstByNewestJoinThenNewestTick() {
        Entity older = spawn("cow");
        Entity newer = spawn("pig");
        Entity neverTicked = spawn("sheep");
        Entity tickOnlyOld = spawn("zombie");
        Entity tickOnlyNew = spawn("skeleton");
        Detective.entityJoinTimes.put(older, 1L);
        Detective.entityJoinTimes.put(newer, 2L);
        Detective.entityJoinTimes.put(neverTicked, 3L);
        // With their join times removed, these two are known only by their tick start.
        Detective.entityJoinTimes.remove(tickOnlyOld);
        Detective.entityJoinTimes.remove(tickOnlyNew);
        Detective.lastTickStartTimes.put(older, 50L);
        Detective.lastTickStartTimes.put(newer, 10L);
        Detective.lastTickStartTimes.put(tickOnlyOld, 20L);
        Detective.lastTickStartTimes.put(tickOnlyNew, 30L);

        // Entities with both times come first, newest join first (2 before 1); tick-only ones
        // follow, newest tick first (30 before 20). The never-ticked sheep comes last despite
        // having the newest join time, 3.
        assertEquals(List.of(newer, older, tickOnlyNew, tickOnlyOld, neverTicked), Detective.combineEntitiesOrderedByJoinStackAndTick());
    }
}
