package app.location;

/**
 * Index 0 converts to kilometres and 1 to miles; SpeedFragment.unitIndex selects the entry.
 */
public interface SpeedUnits {
    /** Factors converting meters to kilometers and to miles,
     * indexed by the selected speed unit. **/
    double[] conversionFactors = {0.001d, 0.000621371192d};
}
