/*
 * A calculator activity whose pickThird always picks the science option.
 */
package com.draroza.calculator.activity;

public class ScienceCalculatorActivity extends CalculatorActivity {

    @Override
    public int pickThird(int phone, int tablet, int science) {
        return science;
    }

}
