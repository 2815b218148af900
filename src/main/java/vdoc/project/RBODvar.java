/*
 * Holds one random variable as a distribution code plus up to four numeric parameters, and
 * evaluates its density, cumulative probability, mean, standard deviation and inverse cumulative
 * probability. Every switch selects normal (0), uniform (1), log-normal (2) or Weibull (3)
 * behaviour, and any other code raises a VdocRuntimeException. Parameters are filled either
 * directly or from a mean and standard deviation through setDataFromInput. That method validates
 * and corrects them, then writes corrected values back into the InputData entries. The inverse CDF
 * brackets and bisects getCDF, and the Weibull shape is found by a similar bracket-and-bisect
 * search over the mean-to-spread ratio; both use the shared tolerance and iteration cap.
 */
package vdoc.project;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

/**
 * Parameter meaning depends on nDistType. For normal, param1 is the mean and param2 the standard
 * deviation. For uniform, they are the lower and upper bounds. For log-normal, they are the mean
 * and standard deviation of ln x. For Weibull, param1 is the location, param2 the scale and param3
 * the shape. Within this class param4 is only ever set to zero and no calculation reads it.
 */
public class RBODvar {
    
    /**
     * Distribution code, 0 to 3 as handled in the switches; a new object starts as type 0 with all
     * parameters zero until they are set.
     */
    private int nDistType = 0;
    private double dParam1 = 0;
    private double dParam2 = 0;
    private double dParam3 = 0;
    private double dParam4 = 0;
    
    /**
     * Also serves as the smallest accepted standard deviation, scale and shape, and as the
     * fallback Weibull scale.
     */
    private final double TOL = 1.0E-12; // tolerance for comparison of two numbers
    /**
     * Caps the outward halving, doubling or stepping in both searches; the bisection in
     * getInverseCDF uses its own cap of 200.
     */
    private final int MAXITER = 20; // maximum iteration for search
    
    public double getParam1() {
        return dParam1;
    }
    public void setParam1(double dParam1) {
        this.dParam1 = dParam1;
    }
    public double getParam2() {
        return dParam2;
    }
    public void setParam2(double dParam2) {
        this.dParam2 = dParam2;
    }
    public double getParam3() {
        return dParam3;
    }
    public void setParam3(double dParam3) {
        this.dParam3 = dParam3;
    }
    public double getParam4() {
        return dParam4;
    }
    public void setParam4(double dParam4) {
        this.dParam4 = dParam4;
    }
    public int getDistType() {
        return nDistType;
    }
    public void setDistType(int nDistType) {
        this.nDistType = nDistType;
    }
    
    
    //****************************************************************
    // Analysis
    //****************************************************************
    public double getPDF(double x) {
        // Returns the probability density at x for the current type. z is x standardised by param1
        // and param2; only the normal and Weibull branches use it, though it is computed for every
        // type. Densities are worked out as logarithms and then exponentiated, so a huge result is
        // capped at 1E30 instead of overflowing.
        int nDistTyp = this.getDistType();
        
        double pdf = 0;
        double pi = 3.141592653589793;
        // Any log-density above this would give more than 1E30, the cap used throughout the class.
        double logLimit = Math.log(1E30); // log of max value of variable
        double z = (x - this.getParam1()) / this.getParam2();
        switch (nDistTyp) {
            case 0: // normal distribution
                // take logarithm of pdf avoiding large values
                double logPdf = -z * z / 2.0 - 
                                Math.log(getParam2() * Math.sqrt(2.0*pi));
                // Example: param1 0, param2 1, x 0 gives logPdf = -ln(sqrt(2π)) ≈ -0.919 and pdf ≈
                // 0.399; only a very small param2 can push logPdf past the limit.
                if (logPdf <= logLimit)  // if 'logPdf' is not too large
                    pdf = Math.exp(logPdf);
                else
                    pdf = 1E30;
                break;
            case 1: // uniform distribution
                // Outside [param1, param2] the density is zero and inside it is constant, e.g.
                // bounds 2 and 6 give 0.25; both end points count as inside.
                if (x < this.getParam1() || x > this.getParam2()) {
                    pdf = 0.0;
                } else {
                    pdf = 1 / (this.getParam2() - this.getParam1());
                }
                break;
            case 2: // log-normal distribution
                // Log-normal support is x > 0; at zero or below the logarithm would be undefined,
                // so the density is zero.
                if (x <= 0) {
                    pdf = 0;
                } else {
                    // Standardised log value; the density also carries the 1/x factor, which
                    // appears as the -ln x term below.
                    double logX = (Math.log(x) - getParam1()) / getParam2();
                    // take logarithm of pdf avoiding large values
                    logPdf = - logX * logX / 2.0 - 
                             Math.log(x) - Math.log(getParam2()) -
                             0.5 * Math.log(2*pi);
                    if (logPdf <= logLimit)  // if 'logPdf' is not too large
                        pdf = Math.exp(logPdf);
                    else
                        pdf = 1E30;
                }
                break;
            case 3: // Weibull distribution
                // Below the location the density is zero. At x equal to the location, z is 0 and
                // ln z is negative infinity, so a shape above 1 gives density 0 and a shape below
                // 1 gives the 1E30 cap.
                if (x < getParam1()) {
                    pdf = 0;
                } else {
                    // Pre-checks the power term alone: with a shape below 1 and z near zero this
                    // term grows without bound, so the cap is applied before logPdf is formed.
                    if ((getParam3() - 1.0)*Math.log(z) > logLimit) { // pdf is too large
                        pdf = 1E30;
                    } else {
                        // take logarithm of pdf avoiding large values
                        logPdf = Math.log(getParam3()) - Math.log(getParam2()) +
                                 (getParam3() - 1.0) * Math.log(z) - Math.pow(z,getParam3());
                        if (logPdf <= logLimit) // if 'logPdf' is not too large
                            pdf = Math.exp(logPdf);
                        else
                            pdf = 1E30;   
                    }
                }
                break;
            default: // invalid value for type
                // Codes outside 0..3 are rejected with a localized message that includes the
                // offending code.
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(nDistTyp)));
        }
        if (pdf < 0) {
            pdf = 0.0;
        }
        return pdf;
    }
    
    public double getCDF(double x) {
        // Returns P(X ≤ x) for the current type. Normal and log-normal use errorFunction, and
        // Weibull uses the closed form 1 - exp(-z^shape). The result is finally clamped into [0,
        // 1].
        int nDistTyp = this.getDistType();
        
        double cdf = 0.0;
        double z = (x - this.getParam1()) / this.getParam2();
        switch (nDistTyp) {
            case 0: // normal distribution
                // Uses Φ(z) = (erf(z/√2) + 1)/2; e.g. z 0 gives 0.5 and z 1 gives about 0.841.
                cdf = (errorFunction(z / Math.sqrt(2.0)) + 1.0) / 2.0;
                break;
            case 1: // uniform distribution
                // Below the lower bound the probability is 0 and from the upper bound up it is 1;
                // between them it rises linearly, e.g. bounds 2 and 6 at x 3 give 0.25.
                if (x < this.getParam1()) {
                    cdf = 0.0;
                } else if (x >= this.getParam2()) {
                    cdf = 1.0;
                } else {
                    cdf = (x - this.getParam1()) / (this.getParam2() - this.getParam1());
                }
                break;
            case 2: // log-normal distribution
                if (x <= 0.0) {
                    cdf = 0.0;
                } else {
                    // Same as the normal case applied to ln x, with param1 and param2 as the
                    // log-scale mean and deviation.
                    cdf = (errorFunction((Math.log(x) - this.getParam1()) / this.getParam2() / Math.sqrt(2.0)) + 1.0) / 2.0;
                }
                break;
            case 3: // Weibull distribution
                // Weibull is zero below the location. When shape·ln z exceeds ln 1E30, z^shape
                // would be above 1E30 and exp(-z^shape) is effectively zero, so the probability is
                // taken as 1.
                if (x < this.getParam1()) {
                    cdf = 0.0;
                } else if (this.getParam3()*Math.log(z) > Math.log(1E30)) 
                                            // 'pow' result would be too large
                {
                    cdf = 1.0;
                } else {
                    double pow = Math.pow(z, getParam3());
                    if (- pow > 1E30) {
                        cdf = 0.0;
                    } else {
                        cdf = 1.0 - Math.exp(- pow);
                    }
                }
                break;
            default: // invalid value for type
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(nDistTyp)));
        }
        // Clamping keeps every returned value within [0, 1], the range getInverseCDF compares
        // pValue against.
        if (cdf < 0) {
            cdf = 0.0;
        }
        if (cdf > 1.0) {
            cdf = 1.0;
        }
        return cdf;
    }

    /**
     * Approximates erf(t) with a rational-exponential fit in |t|. zz = 1/(1 + |t|/2) lies in (0,
     * 1], and the nested polynomial in zz is evaluated Horner style inside the exponent. The
     * fitted value is the complement for |t|, so the sign is restored at the end using erf(-t) =
     * -erf(t).
     */
    private double errorFunction(double t) {
        /* Rational approximation of the error function */
        double z = Math.abs(t);
        double a_1 = 1.00002368;
        double a_2 = 0.37409196;
        double a_3 = 0.09678418;
        double a_4 = -0.18628806;
        double a_5 = 0.27886807;
        double a_6 = -1.13520398;
        double a_7 = 1.48851587;
        double a_8 = -0.82215223;
        double a_9 = 0.17087277;
        double a_10 = -1.26551223;
        // With t = 0, zz is 1 and the exponent sums to about zero, so the result after the sign
        // step is about 0; as |t| grows the exponential term vanishes and the result tends to ±1.
        double zz = 1.0 / (1.0 + 0.5*z);
        double erf = zz * Math.exp(-z*z + a_10 + zz*(a_1 + zz*(a_2 +
                zz*(a_3 + zz*(a_4 + zz*(a_5 + zz*(a_6 +
                zz*(a_7 + zz*(a_8 + zz*a_9)))))))));
        if (t >= 0.0) 
            return 1.0 - erf;
        else
            return erf - 1.0;
    }
    
    /**
     * Converts a target mean and standard deviation into the parameters of the current type. The
     * first switch checks the inputs and appends a localized message showing each bad value and
     * its replacement. Through the assignment inside the message arguments, it also replaces the
     * input itself (standard deviation by 0.1, log-normal mean by 1.1, Weibull mean by 0.1), so
     * the second switch uses the corrected value. Returns all messages joined, or null when
     * nothing was corrected.
     */
    public String setParamsFromMeandStdDev(double dMean, double dStdDev) {
        StringBuffer buffer = new StringBuffer();
        switch (getDistType()) {
            case 0: // normal distribution
                if (dStdDev < TOL) {
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_StdDev_For_Normal_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dStdDev)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dStdDev =0.1)))).trim()}));
                }
                break;
            case 1: // uniform distribution
                if (dStdDev < TOL) {
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_StdDev_For_Uniform_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dStdDev)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dStdDev =0.1)))).trim()}));
                }
                break;
            case 2: // log-normal distribution
                if (dStdDev < TOL) {
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_StdDev_For_LogNormal_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dStdDev)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dStdDev =0.1)))).trim()}));
                }
                // The log-normal mean must be at least 1 + TOL here, not just positive; smaller
                // values are replaced by 1.1.
                if (dMean < 1.0 + TOL){
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_Mean_For_LogNormal_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dMean)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dMean =1.1)))).trim()}));
                }
                break;
            case 3: // Weibull distribution
                if (dStdDev < TOL) {
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_StdDev_For_Weibull_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dStdDev)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dStdDev =0.1)))).trim()}));
                }
                if (dMean < TOL) {
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "Invalid_Mean_For_Weibull_Distribution_Message"),
                            new String[] {
                                (Format.sprintf("%6.6g", 
                                    new Parameters(new Double(dMean)))).trim(),  
                                (Format.sprintf("%6.6g",   
                                    new Parameters(new Double(dMean =0.1)))).trim()}));
                }
                break;
            default: // invalid value for type
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }    
        
        switch (getDistType()) {
            case 0: // normal distribution
                setParam1(dMean);
                setParam2(dStdDev);
                setParam3(0.0);
                setParam4(0.0);
                break;
            case 1: // uniform distribution
                // Uniform on [a, b] has standard deviation (b - a)/√12, so the half-width is √3
                // times the deviation; e.g. mean 5 and deviation 1 give about 3.268 and 6.732.
                setParam1(dMean - Math.sqrt(3.0) * dStdDev);
                setParam2(dMean + Math.sqrt(3.0) * dStdDev);
                setParam3(0.0);
                setParam4(0.0);
                break;
            case 2: // log-normal distribution
                // Moment matching: s2 = ln(1 + (sd/mean)²) is the log-scale variance and param1 =
                // ln mean - s2/2. Example: mean 2 and deviation 1 give s2 ≈ 0.2231, param2 ≈
                // 0.4724 and param1 ≈ 0.5816.
                double s2 = Math.log(dStdDev / dMean * dStdDev / dMean + 1);
                setParam2(Math.sqrt(s2));
                setParam1(Math.log(dMean) - s2 / 2.0);
                setParam3(0.0);
                setParam4(0.0);
                break;
            case 3: // Weibull distribution
                // Location is taken to be zero.
                setParam1(0.0);
                setParam4(0.0);
                // The shape must be found before the scale, because the scale formula needs the
                // gamma values for that shape; param1 is set first because the search takes it as
                // the location.
                setParam3(betaFromMeanStdDevGamma(dMean, dStdDev, getParam1()));
                double gamma1 = gammaFunction(1.0/getParam3() + 1.0);
                double gamma2 = gammaFunction(2/getParam3() + 1.0);
                // For a nonzero gamma1 this is the same as gamma2 > gamma1², i.e. a positive
                // variance factor; otherwise the scale falls back to TOL instead of taking the
                // root of a non-positive number.
                if ((gamma2/Math.abs(gamma1)) > Math.abs(gamma1)) {
                    setParam2(dStdDev/Math.sqrt(gamma2 - gamma1*gamma1));
                } else {
                    setParam2(TOL);
                }
                break;
            default: // invalid value for type
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(this.getDistType())));
        }    
        // Null rather than an empty string signals that no input was corrected, which
        // setDataFromInput tests for.
        if (buffer.length() > 0) {
            return buffer.toString();
        } else {
            return null;
        }
    }
    
    /**
     * Finds the Weibull shape β whose ratio Γ(1+1/β)/sqrt(Γ(1+2/β) - Γ(1+1/β)²) equals (mean -
     * location)/sigma. The ratio grows with β, so the search starts at β equal to the target,
     * halves or doubles to bracket it, then bisects. Example: mean 10, sigma 2 and location 0 give
     * target 5. β 5 yields about 4.37, so β doubles to 10, which yields about 8.3, and bisection
     * proceeds on [5, 10].
     */
    private double betaFromMeanStdDevGamma(double dMean, double dSigma,
                                           double dLoc) {
        // Get beta based on mean, standard deviation and location values
        
        double dGamma;
        int nLoopCount = 0; // counter in the loop 
        
        // When the mean lies below the location, the location value itself is returned as the
        // shape.
        if (dMean < dLoc) return dLoc; // search makes no sense

        dGamma = (dMean - dLoc)/dSigma;
        double beta0 = dGamma;
        double mu0 = muMinusGammaOverSigma(beta0);
        if (twoNumbersAreClose(dGamma, mu0)) return beta0;
        double beta1, mu1;
        // First bracketing step: if β equal to the target overshoots, that point becomes the upper
        // end and β is halved; otherwise β is doubled to get an upper end.
        if (mu0 > dGamma) {
            beta1 = beta0; mu1 = mu0;
            beta0 /=2.0; mu0 = muMinusGammaOverSigma(beta0);
            if (twoNumbersAreClose(dGamma, mu0)) return beta0;
        } else {
            beta1 = 2*beta0; mu1 = muMinusGammaOverSigma(beta1);
            if (twoNumbersAreClose(dGamma, mu1)) return beta1;
        }

        // Keeps halving while the lower end still overshoots, with each old lower end becoming the
        // new upper end; after MAXITER halvings the current β is returned unrefined.
        if (dGamma < mu0) {
            while (dGamma < mu0) {
                beta1 = beta0; mu1 = mu0;
                beta0 /= 2.0;
                nLoopCount++;
                if (nLoopCount > MAXITER) {  // maximum number of iterations
                    return beta0;
                }
                mu0 = muMinusGammaOverSigma(beta0);
                if (twoNumbersAreClose(dGamma, mu0)) return beta0;
            } // end while
        } else {
            // Mirror case: keeps doubling the upper end until it overshoots; this loop's cap
            // triggers one step earlier than the halving loop's.
            if (dGamma > mu1) {
                while (dGamma > mu1)  {
                    beta0 = beta1; mu0 = mu1;
                    beta1 = 2*beta1; 
                    nLoopCount++;
                    if (nLoopCount > MAXITER-1) {   
                        return beta1;
                    }
                    mu1 = muMinusGammaOverSigma(beta1);
                    if (twoNumbersAreClose(dGamma, mu1)) return beta1;
                }
            }
        }
    
        // at this point mu0 < gamma < mu1
        while (!twoNumbersAreClose(beta0, beta1)) {
            // Bisection keeps mu0 below and mu1 above the target. It ends on a near-exact hit,
            // when the two β ends agree within TOL, or when their ratios agree, and then returns
            // the midpoint.
            double testBeta = (beta0+beta1)/2.0;
            double muTest = muMinusGammaOverSigma(testBeta);
            if (twoNumbersAreClose(dGamma, muTest)) return testBeta;
            if (dGamma > muTest) { // update beta0
                beta0 = testBeta; mu0 = muTest;
            } else {               // update beta1
                beta1 = testBeta; mu1 = muTest;
            }
            // Once the ratios at both ends are indistinguishable, comparing dGamma against a
            // midpoint can no longer separate them, so the loop stops.
            if (twoNumbersAreClose(mu1, mu0)) {
                break; // mu1 and mu0 too close
            }                
        } // end while 
        return (beta0+beta1)/2.0;
    } // end of 'betaFromMeanStdDevGamma'
    
    /**
     * Uses an absolute test when a is within TOL of zero, which avoids dividing by it, and
     * otherwise a test relative to a. Example: a 1000 and b 1000.0000001 differ relatively by
     * 1e-10, above TOL, so they are not close. The test is not symmetric in its arguments.
     */
    private boolean twoNumbersAreClose(double a, double b) {
        // Returns true if two argument numbers are close and false otherwise
        double difference;
        if (Math.abs(a) < TOL) {
            difference = Math.abs(b - a);
            if (difference < TOL) {
                return true;
            }
        } else {
            difference = Math.abs((b / a) - 1);
            if (difference < TOL) {
                return true;
            }
        }
        return false;
    } // end of 'twoNumbersAreClose'
    
    /**
     * Returns the mean divided by the standard deviation of a Weibull distribution with shape beta
     * and zero location; the scale cancels because both moments scale alike.
     */
    private double muMinusGammaOverSigma(double beta) {
        // calculates \mu - \gamma/\sigma from Weibull  distribution parameter \beta
        double gamma1 = gammaFunction(1+1/beta);
        double gamma2 = gammaFunction(1+2/beta);
        double sigma = Math.sqrt(gamma2-gamma1*gamma1);
        return gamma1/sigma;
    } // end of 'muMinusGammaOverSigma'
    
    /**
     * Evaluates Γ(x) as the exponential of a log-gamma series and caps results above 1E30 at 1E30;
     * negative arguments throw. At x = 0 the log term is infinite, so the cap returns 1E30.
     * Example: x 1 gives about 1 and x 1.2 about 0.918.
     */
    private double gammaFunction(double x) {
        /* Calculates gamma function using the Lanczos series
         * Formula used log(GammaFunction) = -tmp + log(stp*ser/x) */
        if (x < 0) throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_Gamma_Function_Argument"),
                            String.valueOf(x)));
        double gamma;
        double y = x;
        double tmp = x + 5.5;
        tmp -= (x+0.5)*Math.log(tmp);
        double ser = 1.000000000190015;
        double[] cof = new double[] {
        76.18009172947146,     -86.50532032941678,     24.01409824083091,
        -1.231739572450155,   0.1208650973866179e-2, -0.5395239384953e-5};
        for (int j = 0; j <= 5; j++) {
            // Pre-increment advances y before each division, so the six coefficients are divided
            // by x+1 through x+6.
            ser += cof[j]/++y;
            }
        double stp = 2.5066282746310007;
        double logResult = -tmp + Math.log(stp*ser/x);
        if (logResult <= Math.log(1E30))
            gamma = Math.exp(logResult);
        else 
            gamma = 1E30;
        return gamma;
    } // end of 'gammaFunction'
    
    /**
     * Computes the mean from the current parameters. Uniform gives the midpoint, and log-normal
     * gives exp(param1 + param2²/2), capped at 1E30. Weibull gives location plus scale·Γ(1 +
     * 1/shape). Example: log-normal with param1 0.5816 and param2 0.4724 gives about 2.
     */
    public double getMean() {
        double dMean;
        switch (getDistType()) {
            case 0:  // normal distribution
                dMean = getParam1();
                break;
            case 1: // uniform distribution
                dMean = (getParam1() + getParam2()) / 2.0;
                break;
            case 2: // log-normal distribution
                // the result is taken based on analytically derived formula
                double Array = getParam1() + getParam2()*getParam2()/2;
                if (Array <= Math.log(1E30))
                    dMean = Math.exp(Array);
                else
                    dMean = 1E30;
                break;
            case 3: // Weibull distribution
                dMean = getParam1() + getParam2()*gammaFunction(1.0 + 1.0/getParam3());
                break;
            default:
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }
        return dMean;
    }
    
    public double getStdDev() {
        // Reverses the conversions in setParamsFromMeandStdDev. Uniform gives width/(2√3), and
        // log-normal gives mean·sqrt(exp(param2²) - 1). Weibull gives scale·sqrt(Γ(1+2/shape) -
        // Γ(1+1/shape)²). Example: bounds 3.268 and 6.732 give about 1.
        double dStdDev;
        switch (getDistType()) {
            case 0:  // normal distribution
                dStdDev = getParam2();
                break;
            case 1: // uniform distribution
                dStdDev = ((getParam2() - getParam1()) / 2.0) / Math.sqrt(3.0);
                break;
            case 2: // log-normal distribution
                // the result is based on analytically derived formula
                double dMean = getMean();
                // Once param2² exceeds ln 1E30, the exponential is replaced by 1E30, bounding the
                // result at mean·√1E30.
                if (getParam2()*getParam2() <= Math.log(1E30)) {
                    dStdDev = dMean * Math.sqrt(Math.exp(getParam2()*getParam2()) - 1);
                } else {
                    dStdDev = dMean * Math.sqrt(1E30);
                }
                break;
            case 3: // Weibull distribution
                double dGamma1 = gammaFunction(1 + 1/getParam3());
                double dGamma2 = gammaFunction(1 + 2/getParam3());
                // A non-positive variance factor yields a tiny positive value instead of zero or
                // NaN.
                if (dGamma2 - dGamma1*dGamma1 <= 0) {
                    dStdDev = 9.999999999999999e-31;
                } else {
                    dStdDev = getParam2()*Math.sqrt(dGamma2 - dGamma1*dGamma1);
                }
                break;
            default:
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }
        return dStdDev;
    }

    public double getInverseCDF(double pValue) {
        // Finds x with getCDF(x) close to pValue. It starts from the mean and from one deviation
        // above it, then walks outward a deviation at a time until pValue is bracketed or a
        // support limit is reached, then bisects. Example, standard normal with pValue 0.9: 0
        // gives 0.5 and 1 gives about 0.841. The upper end steps to 2 (about 0.977), and bisection
        // narrows [1, 2] towards about 1.28.
        int nLoopCount;
        double dCDFval;

        double dMean = getMean();
        double dStdDev = getStdDev();
        // adjust upper and lower limits 
        double x0 = dMean;
        double p0 = getCDF(x0);
        if (twoNumbersAreClose(pValue, p0)) {
            return x0;  // lucky guess 
        }
        double x1 = dMean + dStdDev;
        double p1 = getCDF(x1);
        if (twoNumbersAreClose(pValue, p1)) {
            return x1;  // lucky guess
        }

        // Downward walk: each step the old lower point becomes the upper end. Reaching the lower
        // support limit pins the lower end there with probability 0. After MAXITER steps the
        // current point is returned without refining.
        if (pValue < p0) {
            nLoopCount = 0;
            while (pValue < p0) {
                x1 = x0;
                p1 = p0;
                x0 -= dStdDev;
                if (x0 < this.getXLowLimit()) {
                    // distribution limit has been reached
                    x0 = this.getXLowLimit();
                    p0 = 0.0;
                    break;
                }
                nLoopCount++;
                if (nLoopCount > MAXITER) {  // maximum number of iterations
                    dCDFval = x0;
                    return dCDFval;
                }
                p0 = getCDF(x0);
            } // end while
        } else {
            // Upward walk mirrors the downward one, pinning at the upper limit with probability 1;
            // its step cap triggers one iteration earlier.
            if (pValue > p1) {
                nLoopCount = 0;
                while (pValue > p1)  {
                    x0 = x1;
                    p0 = p1;
                    x1 += dStdDev;
                    if (x1 > this.getXUpLimit()) {
                        // distribution limit has been reached
                        x1 = this.getXUpLimit();
                        p1 = 1.0;
                        break;
                    }
                    nLoopCount++;
                    if (nLoopCount > MAXITER-1) {  // maximum number of iterations
                        dCDFval = x1;
                        return dCDFval;
                    }
                    p1 = getCDF(x1);
                }
            }
        } 
        // Bisection ends on a near-exact probability hit, when the ends agree within TOL, when
        // their probabilities agree (a flat stretch of the CDF), or after 200 halvings.
        nLoopCount = 0; 
        while (! twoNumbersAreClose(x0, x1)) {
            double dTestPlace = (x0 + x1)/2.0;
            double dCDFvalTest = getCDF(dTestPlace);
            if (twoNumbersAreClose(pValue, dCDFvalTest)) {
                return dTestPlace;  // lucky hit
            }
            if (pValue > dCDFvalTest) { // update x0
                x0 = dTestPlace; p0 = dCDFvalTest; 
            } else {                    // update x1
                x1 = dTestPlace; p1 = dCDFvalTest;
            }

            if (twoNumbersAreClose(p0, p1)) break; 
            nLoopCount++;
            if (nLoopCount > 200) {  // maximum number of iterations
                break;
            }
        } // end while
        dCDFval = (x0+x1)/2.0;
        return dCDFval;
    } // end of 'getInverseCDF'
    
    /**
     * Largest x the outward walk may reach: the upper bound for uniform and Double.MAX_VALUE for
     * the unbounded types.
     */
    private double getXUpLimit() {
        double upLim;
        switch (getDistType()) {
            case 0:  // normal distribution
                upLim = Double.MAX_VALUE;
                break;
            case 1: // uniform distribution
                upLim = getParam2();
                break;
            case 2: // log-normal distribution
                upLim = Double.MAX_VALUE;
                break;
            case 3: // Weibull distribution
                upLim = Double.MAX_VALUE;
                break;
            default:
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }
        return upLim;
    } // end of 'getXUpLimit'
    
    /**
     * Smallest x the walk may reach: the lower bound for uniform, zero for log-normal, and for
     * Weibull the larger of the location and zero.
     */
    private double getXLowLimit() {
        double lowLim;
        switch (getDistType()) {
            case 0:  // normal distribution
                lowLim = - Double.MAX_VALUE;
                break;
            case 1: // uniform distribution
                lowLim = getParam1();
                break;
            case 2: // log-normal distribution
                lowLim = 0.0;
                break;
            case 3: // Weibull distribution
                if (getParam1() > 0.0) {
                    lowLim = getParam1();
                } else {
                    lowLim = 0.0;
                }
                break;
            default:
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }
        return lowLim;
    } // end of 'getXLowLimit'
    
    /**
     * Validates directly supplied parameters and repairs them in place. Each repair appends a
     * localized message built from the old value and the replacement; the old value is formatted
     * before the setter runs so both can appear. Returns the joined messages, or null when nothing
     * changed. Only the listed rules are checked; a normal mean or Weibull location is accepted as
     * given.
     */
    public String checkParams() {
        StringBuffer buffer = new StringBuffer();
        
        switch(getDistType()) {
            case 0: // normal distribution
                if (getParam2() < TOL) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    setParam2(0.1);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Normal_StdDev_Message"),
                            ss));
                }
                break;
            case 1: // uniform distribution
                // A reversed uniform interval is repaired by moving the upper bound to one above
                // the lower, and the message shows both old bounds; equal bounds pass this check.
                if (getParam2() < getParam1()) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("   %6.6g < %6.6g", 
                                new Parameters(new Double(getParam2())).add(new Double(getParam1())))).trim();
                    setParam2(getParam1() + 1.0);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Unifrom_Bound_Message"),
                            ss));
                }
                break;
            case 2: // log-normal distribution
                // Log-normal param1 below TOL, including any negative value, is replaced by 0.1.
                if (getParam1() < TOL) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam1())))).trim();
                    setParam1(0.1);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam1())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Lognormal_Mean_Logarithm_Message"),
                            ss));
                }
                if (getParam2() < TOL) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    setParam2(0.1);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Lognormal_StdDev_Logarithm_Message"),
                            ss));
                }
                break;
            case 3: // Weibull distribution
                if (getParam2() < TOL) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    setParam2(0.1);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam2())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Weibull_Scale_Message"),
                            ss));
                }
                // A Weibull shape below TOL is replaced by 0.1.
                if (getParam3() < TOL) {
                    String[] ss = new String[2];
                    ss[0] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam3())))).trim();
                    setParam3(0.1);
                    ss[1] = (Format.sprintf("%6.6g", 
                                new Parameters(new Double(getParam3())))).trim();
                    buffer.append(InterUtil.formatString(
                            InterUtil.getVdocString(
                                "ParamCheck_Invalid_Weibull_Shape_Message"),
                            ss));
                }
                break;
            default: // invalid value for type
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(getDistType())));
        }
        if (buffer.length() > 0) {
            return buffer.toString();
        } else {
            return null;
        }
    }    
    public String setDataFromInput(InputData[] ipData) {
        // Fills this variable from exactly three InputData entries, all of which must be random.
        // Entry 0 supplies the type and the input mode. Mode -1 reads a mean and deviation from
        // entries 0 and 1. Mode 0 reads param1 and param2 from entries 0 and 1 and, for Weibull
        // only, the shape from entry 2; any other mode throws. Returns the correction message, or
        // null if the data were accepted unchanged.
        String message;
        if ((ipData == null) || (ipData.length != 3 )) 
            throw new VdocRuntimeException(
                    InterUtil.getVdocString("Invalid_array_size_provided"));
        // check that all 'ipData[*]' entries are random variables
        for (int i = 0; i < ipData.length; i++) {
            if (!ipData[i].isRandom()) {
                throw new VdocRuntimeException(InterUtil.getVdocString(
                   "RBODvar_data_can_only_be_initialized_from_a_random_InputData_set"));
            }
        }    
        
        // data to be initialized
        this.setDistType(ipData[0].getRandDist());
        // All parameters are reset first so values from a previous type, such as a stale shape, do
        // not carry over.
        this.setParam1(0.0);
        this.setParam2(0.0);
        this.setParam3(0.0);
        this.setParam4(0.0);
        
        String[] msg = null;
        if (ipData[0].getRandParam() == -1) { // mean and standard deviation
            msg = new String[1];
            message = this.setParamsFromMeandStdDev(
                              ipData[0].getInitialValue(),
                              ipData[1].getInitialValue());
            msg[0] = message;
        } else {
            if (ipData[0].getRandParam() == 0) { // distribution parameters
                this.setParam1(ipData[0].getInitialValue());
                this.setParam2(ipData[1].getInitialValue());
                if (this.getDistType() == 3) { // Weibull distribution
                    this.setParam3(ipData[2].getInitialValue());
                }
                msg = new String[1];
                message = this.checkParams();
                msg[0] = message;
            } else {
                throw new VdocRuntimeException(
                        InterUtil.formatString(
                            InterUtil.getVdocString("Invalid_option"),
                            String.valueOf(ipData[0].getRandParam())));
            }
        }
        // Corrected values are copied back into the inputs only when something was corrected, so
        // the caller's data then match what this object holds. In mean mode they come from getMean
        // and getStdDev, which recompute them from the fitted parameters.
        if (msg[0] != null) {
            if (ipData[0].getRandParam() == -1) {
                ipData[0].setInitialValue(this.getMean());
                ipData[1].setInitialValue(this.getStdDev());
            } else if (ipData[0].getRandParam() == 0) {
                ipData[0].setInitialValue(this.getParam1());
                ipData[1].setInitialValue(this.getParam2());
                if (this.getDistType() == 3) {
                    ipData[2].setInitialValue(this.getParam3());
                }
            }
        }
        return msg[0];
    }

} // end of 'RBODvar'
