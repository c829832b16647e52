/*
 * Holds a money amount in fen as a BigDecimal. The factories convert the source unit once, and
 * each arithmetic method returns a new instance while leaving the receiver unchanged.
 */
package com.pelritec.game.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 货币金额操作类。<br>
 * 内部金额单位是分。不能使用double或float直接作为操作类参数。<br>
 * 创建时必须指定源金额单位。<br>
 *
 */
public class SGMoneyUtils {
	private BigDecimal fen;
	private SGMoneyUtils(BigDecimal fen){
		this.fen = fen;
	}

	public static SGMoneyUtils createFromRMBFen(BigDecimal src){
		return new SGMoneyUtils(src);
	}

	public static SGMoneyUtils createFromRMBYuan(BigDecimal src){
		return new SGMoneyUtils(src.multiply(new BigDecimal(100)));
	}

	public SGMoneyUtils divide(BigDecimal src){
		// Rounds to 34 significant digits (DECIMAL128), so 100 fen divided by 3 gives 33.33…
		// instead of throwing on a non-terminating quotient.
		return new SGMoneyUtils( this.fen.divide(src, MathContext.DECIMAL128) );
	}

	public SGMoneyUtils multiply(BigDecimal src){
		return new SGMoneyUtils( this.fen.multiply(src) );
	}

	public SGMoneyUtils substract(BigDecimal src){
		// The argument is taken as fen as it stands, with no unit conversion.
		return new SGMoneyUtils( this.fen.subtract(src) );
	}

	public BigDecimal valueOfRMBFen(){
		return this.fen;
	}

	public BigDecimal valueOfRMBYuan(){
		// Divides exactly by 100: 150 fen gives 1.5, which the next method formats as 1.50.
		return this.fen.divide(new BigDecimal(100));
	}

	public String valueOfRMBYuanAsFloatString(){
		return String.format(Locale.CHINA,"%.2f",valueOfRMBYuan());
	}

	public BigDecimal divide(SGMoneyUtils divisor){
		// Returns a plain ratio of two amounts: 1234 fen over 100 fen gives 12, and 100 over 300
		// gives 0.33.
		MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN); // 两位有效数字
		return this.fen.divide(divisor.fen, mc);
	}

}
