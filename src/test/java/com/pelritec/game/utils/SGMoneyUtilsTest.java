/*
 * Checks that 100 fen made into an amount and divided by 3 gives a fen value that rounds to 33.33
 * at two decimals.
 */
package com.pelritec.game.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;

public class SGMoneyUtilsTest {

    @Test
    public void splittingAHundredFenThreeWaysGivesARoundedAmount() {
        BigDecimal third = SGMoneyUtils.createFromRMBFen(new BigDecimal(100)).divide(new BigDecimal(3)).valueOfRMBFen();
        assertEquals(new BigDecimal("33.33"), third.setScale(2, RoundingMode.HALF_UP));
    }
}
