/*
 * Central table of integer codes for the optimization and design-of-experiments data: solver
 * status and error codes, run and DOE states, variable and response kinds, task types, DOE designs
 * with their options, and robust-optimization settings. Static initializers fill parallel label
 * arrays by passing resource keys to InterUtil.getVdocString once, when the class is first
 * initialized. For most label arrays a code is the index of its label, so code-to-label is a plain
 * array read and getIndex reverses it. getGUIIndex turns a stored DOE option value into its
 * position in the matching DBDefsDOEOption list.
 */
package vdoc.vdocdb;

import vdoc.util.InterUtil;

public class DBDefs
{
    // TRUE ENUMERATION
    public static final int DB_TRUE = 1;
    public static final int DB_FALSE = 0;
    
    // interface data type definitions
    public static final double LOWER_BOUND = -1.0e30;
    public static final double UPPER_BOUND = 1.0e30;
    public static final double BOUND_DEFAULT = 1.0e-5;

    /**
     * success codes.
     */
    public static final int SC_NORMAL = 0;
    /**
     * The status codes fall into separate numeric ranges: success 0 to 4, general errors 10 to 19,
     * DOE errors 51 to 69, and 90 on its own. The range alone tells which group a stored code
     * belongs to.
     */
    public static final int SC_ABS_HRD = 1;
    public static final int SC_REL_HRD = 2;
    public static final int SC_KT_COND = 3;
    public static final int SC_ZERO_SQP_SEARCH = 4;

    /**
     * Error Disc codes.
     */
    public static final int SC_WK_STOR = 10;
    public static final int SC_XL_XU = 11;
    public static final int SC_GRAD_STOR = 12;
    public static final int SC_GRAD_ZERO = 13;
    public static final int SC_MAX_ITER = 14;
    public static final int SC_SOFT_CONV = 15;
    public static final int SC_SYNTH_ERR = 16;
    public static final int SC_MATLAB_ERR = 17;
    public static final int SC_NO_FEAS_SOLN = 18;
    public static final int SC_EXCEL_ERR = 19;
     
    /**
     * DOE error disc codes
     */
    public static final int SC_DOE_NO_ADD_REM = 51;
    public static final int SC_DOE_SAME_ADD_REM = 52;
    public static final int SC_DOE_TERMS_EQ_PNTS = 53;
    public static final int SC_DOE_ALL_TERMS_ADD = 54;
    public static final int SC_DOE_SAME_MODEL = 55;
    public static final int SC_DOE_ERR_CLR_REG_PARAM = 61;
    public static final int SC_DOE_ERR_COV_MATRIX = 62;
    public static final int SC_DOE_ERR_P_VALUES = 63;
    public static final int SC_DOE_ERR_ADD_POINT = 64;
    public static final int SC_DOE_ERR_REGR_COEFFS = 65;
    public static final int SC_DOE_SINGULAR_MATRIX = 66;
    public static final int SC_DOE_ERR_SSE = 67;
    public static final int SC_DOE_ERR_SET_TERM_TOL = 68;
    public static final int SC_DOE_ERR_MOVE_TERM = 69;
    
    public static final int SC_APPROX_HALT = 90;
    
    /**
     * VDOE Macro run state codes. 
     */
    public static final int FMRS_NOT_RUN = 0;
    public static final int FMRS_RUNNING = 1;
    public static final int FMRS_DONE = 2;
    public static final int FMRS_DISCR_ERR = 3;
    public static final int FMRS_RUN_ERR = 4;
    
    /**
     * derived variable type definitions.
     */
    public static final int DT_IndDVar = 20;
    public static final int DT_LinkDVar = 21;
    public static final int DT_SynDVar = 22;
    public static final int DT_ConstDVar = 23;
    public static final int DT_IndDResp = 24;
    public static final int DT_LinkDResp = 25;
    public static final int DT_SynDResp = 26;
    
    /**
     * input data type definitions.
     */
    public static final int IT_CONT = 0;
    public static final int IT_LINK = 1;
    public static final int IT_SYNT = 2;
    public static final int IT_CONS = 3;
    public static final int IT_DISC = 4;
    public static final int IT_INTG = 5;
    public static final int IT_COMB = 6;
    public static final String[] IT_NAMES = new String[7];
    static {
    	// Entries are written in code order. Reordering these lines, or changing a code value,
    	// breaks the code-equals-index lookup in both directions.
    	IT_NAMES[0] = InterUtil.getVdocString("Input_Type_Continuous");
    	IT_NAMES[1] = InterUtil.getVdocString("Input_Type_Link");
    	IT_NAMES[2] = InterUtil.getVdocString("Input_Type_Synthetic");
    	IT_NAMES[3] = InterUtil.getVdocString("Input_Type_Constant");
    	IT_NAMES[4] = InterUtil.getVdocString("Input_Type_Discrete");
    	IT_NAMES[5] = InterUtil.getVdocString("Input_Type_Integer");
    	IT_NAMES[6] = InterUtil.getVdocString("Input_Type_Combinatorial");
    	}
    
    /**
     * response data type definitions.
     */
    public static final int RT_INDP = 0;
    public static final int RT_LINK = 1;
    public static final int RT_SYNT = 2;
    public static final int RT_PASSFAIL = 3;
    public static final String[] RT_NAMES = new String[4];
    static {
    	RT_NAMES[0] = InterUtil.getVdocString("Resp_Type_Independent");
    	RT_NAMES[1] = InterUtil.getVdocString("Resp_Type_Link");
    	RT_NAMES[2] = InterUtil.getVdocString("Resp_Type_Synthetic");
    	RT_NAMES[3] = InterUtil.getVdocString("Resp_Type_Pass/Fail");
    	}
    
    /**
     * OG_NAMES is indexed by these codes: 0 minimize, 1 maximize, 2 target.
     */
    public static final int OG_MINI = 0;
	public static final int OG_MAXI = 1;
    public static final int OG_TARG = 2;
    public static final String[] OG_NAMES = new String[3];
    static {
    	OG_NAMES[0] = InterUtil.getVdocString("Obj_Type_Minimize");
    	OG_NAMES[1] = InterUtil.getVdocString("Obj_Type_Maximize");
    	OG_NAMES[2] = InterUtil.getVdocString("Obj_Type_Target");
    	}
    
    /**
     * DOT Print Level enumeration
     */
    public static final int PL_NONE = 0;
    public static final int PL_DEBG = 1;
    public static final String[] PL_NAMES = new String[2];
    static {
    	PL_NAMES[0] = InterUtil.getVdocString("DOT_Print_None");
    	PL_NAMES[1] = InterUtil.getVdocString("DOT_Print_Debug");
    	}
    
    /**
     * Task Type enumeration
     */
    public static final int TT_DRCT = 0;
    public static final int TT_RS = 1;
    public static final int TT_DOE = 2;
    public static final int TT_NGO = 3;  
    public static final int TT_ANL = 4;
    public static final String[] TT_NAMES = new String[5];
    static {
    	TT_NAMES[0] = InterUtil.getVdocString("Task_Type_Gradient_Based_Optimization");
    	TT_NAMES[1] = InterUtil.getVdocString("Task_Type_Response_Surface_Optimization");
    	TT_NAMES[2] = InterUtil.getVdocString("Task_Type_Design_of_Experiments");
    	TT_NAMES[3] = InterUtil.getVdocString("Task_Type_Non-Gradient_Based_Optimization");
    	TT_NAMES[4] = InterUtil.getVdocString("Task_Type_Analysis_Only");
    	}
    
    /**
     * DOT optimization method enumeration
     */
    public static final int DOT_BFGS = 0;
    public static final int DOT_FR = 2;
    public static final int DOT_BIGDOT = 4;
    public static final int DOT_MMFD = 0;
    public static final int DOT_SLP = 2;
    public static final int DOT_SQP = 3;
    public static final int DOT_FFD = 0;
    /**
     * The only negative entry in this group.
     */
    public static final int DOT_CFD = -1;
    public static final int DOT_USER = 1;
    
    /**
     * Response Surface type definitions.
     */
    public static final int RS_LINEAR = 0;
    public static final int RS_MIXED = 1;
    public static final int RS_QUAD = 2; 
    public static final int RS_FULLQUAD = 3;
    public static final int RS_FMREG = 4;
    
    /**
     * DOE state codes 
     */
    public static final int DOE_STARTED = 0;
    public static final int DOE_START_DP = 1;
    public static final int DOE_DONE_DP = 2;
    public static final int DOE_START_RV = 3;
    public static final int DOE_DONE_RV = 4;
    public static final int DOE_START_AM = 5;
    public static final int DOE_DONE_AM = 6;
    public static final int DOE_DONE = 7;
    
    // DOE action codes
    public static final int DOE_ACT_PNTS = 0;
    public static final int DOE_ACT_RSPS = 1;
    public static final int DOE_ACT_APPRX = 2;
    
    // Number of DOE designs
    public static final int DOE_NUM_DESIGNS = 13;

    // Default selection and option per DOE design type
    public static final int[] DOE_DEFAULT_SELCT = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    public static final int[] DOE_DEFAULT_OPT = {0,0,1,12,-1,10,10,3101,1,0,0,0,0,0,0};
    
    // DOE design types
    public static final int DOE_FACT = 0; // Full or fractional factorial
    public static final int DOE_CCD = 1;
    public static final int DOE_BOXB = 2;
    public static final int DOE_PLACB = 3;
    public static final int DOE_NOTZ = 4;
    public static final int DOE_KOSHAL = 5;
    public static final int DOE_RECHT = 6; 
    public static final int DOE_HYBR = 7;
    public static final int DOE_TAGCHI = 8;
    public static final int DOE_SIMPL = 9; // Simplex
    public static final int DOE_RAND = 10; // Random
    public static final int DOE_USER = 11; // User
    public static final int DOE_LATIN_STD = 12;
    public static final int DOE_LATIN_OPT = 13;
    public static final int DOE_TAYLOR = 99;
   
    // Factorial design options
    public static final DBDefsDOEOption DOE_FACT_OPT[] = new DBDefsDOEOption[2];
    static {
    	// The option values 0 and 1 equal their array positions, which is why getGUIIndex returns
    	// the option unchanged for DOE_FACT.
    	DOE_FACT_OPT[0] = new DBDefsDOEOption(0, InterUtil.getVdocString("DOE_Opt_Full_Factorial"));
    	DOE_FACT_OPT[1] = new DBDefsDOEOption(1, InterUtil.getVdocString("DOE_Opt_Fractional_Factorial"));
    	}
    
    // Box Behnken
    public static final int DOE_BOXB_1 = 1;
    public static final int DOE_BOXB_2 = 2;
    public static final int DOE_BOXB_3 = 3;
    public static final int DOE_BOXB_12 = 12;
    public static final int DOE_BOXB_13 = 13;
    public static final int DOE_BOXB_23 = 23;
    public static final int DOE_BOXB_123 = 123;
    
    /**
     * The array order here (1, 2, 3, 12, 13, 23, 123) must match the index table for DOE_BOXB in
     * getGUIIndex.
     */
    public static final DBDefsDOEOption DOE_BOXB_OPT[] = new DBDefsDOEOption[7];
    static {
    	DOE_BOXB_OPT[0] = new DBDefsDOEOption(DOE_BOXB_1, InterUtil.getVdocString("DOE_Opt_Perturb_1_factor_at_a_time"));
    	DOE_BOXB_OPT[1] = new DBDefsDOEOption(DOE_BOXB_2, InterUtil.getVdocString("DOE_Opt_Perturb_2_factors_at_a_time"));
    	DOE_BOXB_OPT[2] = new DBDefsDOEOption(DOE_BOXB_3, InterUtil.getVdocString("DOE_Opt_Perturb_3_factors_at_a_time"));
    	DOE_BOXB_OPT[3] = new DBDefsDOEOption(DOE_BOXB_12, InterUtil.getVdocString("DOE_Opt_Perturb_1_&_2_factors_at_a_time"));
    	DOE_BOXB_OPT[4] = new DBDefsDOEOption(DOE_BOXB_13, InterUtil.getVdocString("DOE_Opt_Perturb_1_&_3_factors_at_a_time"));
    	DOE_BOXB_OPT[5] = new DBDefsDOEOption(DOE_BOXB_23, InterUtil.getVdocString("DOE_Opt_Perturb_2_&_3_factors_at_a_time"));
    	DOE_BOXB_OPT[6] = new DBDefsDOEOption(DOE_BOXB_123, InterUtil.getVdocString("DOE_Opt_Perturb_1,_2_&_3_factors_at_a_time"));
    	}
    
    // Plackett-Burman 
    public static final int DOE_PLACB_12 = 12;
    public static final int DOE_PLACB_20 = 20;
    public static final int DOE_PLACB_24 = 24;
    public static final int DOE_PLACB_28 = 28;
    public static final int DOE_PLACB_36 = 36;
    
    /**
     * Entries go from smallest to largest point count, and getGUIIndex maps 12, 20, 24, 28 and 36
     * to positions 0 to 4 in the same order.
     */
    public static final DBDefsDOEOption DOE_PLACB_OPT[] = new DBDefsDOEOption[5];
    static {
    	DOE_PLACB_OPT[0] = new DBDefsDOEOption(DOE_PLACB_12, InterUtil.getVdocString("DOE_Opt_12_Points"));
    	DOE_PLACB_OPT[1] = new DBDefsDOEOption(DOE_PLACB_20, InterUtil.getVdocString("DOE_Opt_20_Points"));
    	DOE_PLACB_OPT[2] = new DBDefsDOEOption(DOE_PLACB_24, InterUtil.getVdocString("DOE_Opt_24_Points"));
    	DOE_PLACB_OPT[3] = new DBDefsDOEOption(DOE_PLACB_28, InterUtil.getVdocString("DOE_Opt_28_Points"));
    	DOE_PLACB_OPT[4] = new DBDefsDOEOption(DOE_PLACB_36, InterUtil.getVdocString("DOE_Opt_36_Points"));
    	}
    
    // Note for DOE_NOTZ: -1 means Pure Notz design,
    //  0 means with full factorial
    //  1 means with fractional factorial
    public static final DBDefsDOEOption DOE_NOTZ_OPT[] = new DBDefsDOEOption[3];
    static {
    	// The array position is the option plus one (-1 to 0, 0 to 1, 1 to 2), which is exactly
    	// the offset getGUIIndex adds for DOE_NOTZ.
    	DOE_NOTZ_OPT[0] = new DBDefsDOEOption(-1, InterUtil.getVdocString("DOE_Opt_Pure_Notz"));
    	DOE_NOTZ_OPT[1] = new DBDefsDOEOption(0, InterUtil.getVdocString("DOE_Opt_Full_Factorial"));
    	DOE_NOTZ_OPT[2] = new DBDefsDOEOption(1, InterUtil.getVdocString("DOE_Opt_Fractional_Factorial"));
    	}

    // Koshal and Recht
    public static final int DOE_KOSHAL_RECHT_10 = 10;
    public static final int DOE_KOSHAL_RECHT_11 = 11;
    public static final int DOE_KOSHAL_RECHT_20 = 20;
    public static final int DOE_KOSHAL_RECHT_21 = 21;
    
    /**
     * getGUIIndex uses the literals 10, 11, 20 and 21 instead of these constants, so a change in
     * value here must be repeated there.
     */
    public static final DBDefsDOEOption DOE_KOSHAL_RECHT_OPT[] = new DBDefsDOEOption[4];
    static {
    	DOE_KOSHAL_RECHT_OPT[0] = new DBDefsDOEOption(DOE_KOSHAL_RECHT_10, InterUtil.getVdocString("DOE_Opt_Linear"));
    	DOE_KOSHAL_RECHT_OPT[1] = new DBDefsDOEOption(DOE_KOSHAL_RECHT_11, InterUtil.getVdocString("DOE_Opt_Linear_Interactions"));
    	DOE_KOSHAL_RECHT_OPT[2] = new DBDefsDOEOption(DOE_KOSHAL_RECHT_20, InterUtil.getVdocString("DOE_Opt_Linear_Pure_Quadratic"));
    	DOE_KOSHAL_RECHT_OPT[3] = new DBDefsDOEOption(DOE_KOSHAL_RECHT_21, InterUtil.getVdocString("DOE_Opt_Full_Quadratic"));
    	}
    
    // Hybrid
    // Tested data code: #Parms-#Trials-#Design
    public static final int DOE_HYBR_3101 = 3101;
    public static final int DOE_HYBR_3111 = 3111;
    public static final int DOE_HYBR_3112 = 3112;
    public static final int DOE_HYBR_4161 = 4161;
    public static final int DOE_HYBR_4162 = 4162;
    public static final int DOE_HYBR_4163 = 4163;
    public static final int DOE_HYBR_6281 = 6281;
    public static final int DOE_HYBR_6282 = 6282;
    
    /**
     * getGUIIndex maps the eight literal values 3101 through 6282 to positions 0 to 7 in this
     * exact order.
     */
    public static final DBDefsDOEOption DOE_HYBR_OPT[] = new DBDefsDOEOption[8];
    static {
    	DOE_HYBR_OPT[0] = new DBDefsDOEOption(DOE_HYBR_3101, InterUtil.getVdocString("DOE_Opt_3_Variables,_10_Points,_Design_1"));
    	DOE_HYBR_OPT[1] = new DBDefsDOEOption(DOE_HYBR_3111, InterUtil.getVdocString("DOE_Opt_3_Variables,_11_Points,_Design_1"));
    	DOE_HYBR_OPT[2] = new DBDefsDOEOption(DOE_HYBR_3112, InterUtil.getVdocString("DOE_Opt_3_Variables,_11_Points,_Design_2"));
    	DOE_HYBR_OPT[3] = new DBDefsDOEOption(DOE_HYBR_4161, InterUtil.getVdocString("DOE_Opt_4_Variables,_16_Points,_Design_1"));
    	DOE_HYBR_OPT[4] = new DBDefsDOEOption(DOE_HYBR_4162, InterUtil.getVdocString("DOE_Opt_4_Variables,_16_Points,_Design_2"));
    	DOE_HYBR_OPT[5] = new DBDefsDOEOption(DOE_HYBR_4163, InterUtil.getVdocString("DOE_Opt_4_Variables,_16_Points,_Design_3"));
    	DOE_HYBR_OPT[6] = new DBDefsDOEOption(DOE_HYBR_6281, InterUtil.getVdocString("DOE_Opt_6_Variables,_28_Points,_Design_1"));
    	DOE_HYBR_OPT[7] = new DBDefsDOEOption(DOE_HYBR_6282, InterUtil.getVdocString("DOE_Opt_6_Variables,_28_Points,_Design_2"));
    	}
    
    // Taguchi
    public static final int DOE_TAGCHI_1 = 1;
    public static final int DOE_TAGCHI_2 = 2;
    public static final int DOE_TAGCHI_9 = 9;
    public static final int DOE_TAGCHI_27 = 27;
    public static final int DOE_TAGCHI_81 = 81;
    
    public static final DBDefsDOEOption DOE_TAGCHI_OPT[] = new DBDefsDOEOption[5];
    static {
    	DOE_TAGCHI_OPT[0] = new DBDefsDOEOption(DOE_TAGCHI_1, InterUtil.getVdocString("DOE_Opt_Latin_Square_1"));
    	DOE_TAGCHI_OPT[1] = new DBDefsDOEOption(DOE_TAGCHI_2, InterUtil.getVdocString("DOE_Opt_Latin_Square_2"));
    	DOE_TAGCHI_OPT[2] = new DBDefsDOEOption(DOE_TAGCHI_9, InterUtil.getVdocString("DOE_Opt_L9_Orthogonal_Array"));
    	DOE_TAGCHI_OPT[3] = new DBDefsDOEOption(DOE_TAGCHI_27, InterUtil.getVdocString("DOE_Opt_L27_Orthogonal_Array"));
    	DOE_TAGCHI_OPT[4] = new DBDefsDOEOption(DOE_TAGCHI_81, InterUtil.getVdocString("DOE_Opt_L81_Orthogonal_Array"));
    	}
    
    // No option for Simplex optimization
    public static final DBDefsDOEOption DOE_SIMPL_OPT[] = new DBDefsDOEOption[1];
    static {
    	// A single placeholder entry, so a list built from it always shows one choice. getGUIIndex
    	// always returns 0 for DOE_SIMPL.
    	DOE_SIMPL_OPT[0] = new DBDefsDOEOption(0, InterUtil.getVdocString("DOE_Opt_No_options"));
    	}
    
    /**
     * Non-Gradient Optimization options
     */
    public static final int NGOCO_UNIFORM = 0;
    public static final int NGOCO_TWOPOINT = 1;
    public static final String[] NGOCO_NAMES = new String[2];
    static {
    	NGOCO_NAMES[0] = InterUtil.getVdocString("NGO_Opt_Uniform");
    	NGOCO_NAMES[1] = InterUtil.getVdocString("NGO_Opt_Two_Point");
    }
    /**
     * Non-Gradient Optimization method
     */
     public static final int NGOM_PSO = 0;
     public static final int NGOM_GA = 1;
     public static final int NGOM_NSGA = 2;
     public static final String[] NGOM_NAMES = new String[3];
     static {
    	 NGOM_NAMES[0] = InterUtil.getVdocString("NGO_Method_Particle_Swarm_Optimization");
    	 NGOM_NAMES[1] = InterUtil.getVdocString("NGO_Method_Genetic_Algorithm");
    	 NGOM_NAMES[2] = InterUtil.getVdocString("NGO_Method_NS_Genetic_Algorithm");
     }
     
     /**
      * Robust Based Optimization Distribution Type
      */
     public static final int RBOD_NORMAL = 0;
     public static final int RBOD_UNIFORM = 1;
     public static final int RBOD_LOGNORMAL = 2;
     public static final int RBOD_WEIBULL = 3;
     public static final String[] RBOD_NAMES = new String[4];
     static {
    	 RBOD_NAMES[0] = InterUtil.getVdocString("RBO_Dist_Normal");
    	 RBOD_NAMES[1] = InterUtil.getVdocString("RBO_Dist_Uniform");
    	 RBOD_NAMES[2] = InterUtil.getVdocString("RBO_Dist_Log_Normal");
    	 RBOD_NAMES[3] = InterUtil.getVdocString("RBO_Dist_Weibull");
     }
     
     /**
      * Robust Based Optimization Distribution Type - Radio Button
      */
     public static final int RBODR_MEANSTDDEV = 1;
     public static final int RBODR_DISTPARAM = 2;
     
     /**
      * Robust Based Optimization Method
      */
     public static final int RBOM_MONTECARLO = 0;
     public static final int RBOM_LATINHC = 1;
     public static final int RBOM_MEANVAL = 2;
     public static final int RBOM_APPROX_MONTECARLO = 3;
     public static final int RBOM_APPROX_LATINHC = 4;
     public static final String[] RBOM_NAMES = new String[5];
     static {
    	 	RBOM_NAMES[0] = InterUtil.getVdocString("RBO_Method_Monte_Carlo");
       	 	RBOM_NAMES[1] = InterUtil.getVdocString("RBO_Method_Latin_Hypercube");
       	 	RBOM_NAMES[2] = InterUtil.getVdocString("RBO_Method_Mean_Value_Approximation");
       	 	RBOM_NAMES[3] = InterUtil.getVdocString("RBO_Method_Approximate_Monte_Carlo");
       	 	RBOM_NAMES[4] = InterUtil.getVdocString("RBO_Method_Approximate_Latin_Hypercube");
        }
     
     /**
      * Robust Based Optimization Output Value Type
      */
     public static final int RBOP_PARAM1 = 0;
     public static final int RBOP_PARAM2 = 1;
     public static final int RBOP_PARAM3 = 2;
     public static final int RBOP_PARAM4 = 3;
     /**
      * For the negative codes the RBOP_NAMES index is 3 minus the code. For example, RBOP_MEAN
      * (-1) is at index 4, RBOP_POF (-3) at 6 and RBOP_PAR_SYSPOF (-5) at 8. Going back, an index
      * i of 4 or more from getIndex stands for code 3 - i.
      */
     public static final int RBOP_MEAN = -1;
     public static final int RBOP_STDDEV = -2;
     public static final int RBOP_POF = -3;
     public static final int RBOP_SER_SYSPOF = -4;
     public static final int RBOP_PAR_SYSPOF = -5;
     public static final String[] RBOP_NAMES = new String[9];
     static {
    	 	RBOP_NAMES[0] = InterUtil.getVdocString("RBO_Opt_1st_Parameter");
    	 	RBOP_NAMES[1] = InterUtil.getVdocString("RBO_Opt_2nd_Parameter");
    	 	RBOP_NAMES[2] = InterUtil.getVdocString("RBO_Opt_3rd_Parameter");
    	 	RBOP_NAMES[3] = InterUtil.getVdocString("RBO_Opt_4th_Parameter");
    	 	// Index 4 begins the labels for the negative codes, in the order -1, -2, -3, -4, -5.
    	 	RBOP_NAMES[4] = InterUtil.getVdocString("RBO_Opt_Mean");
    	 	RBOP_NAMES[5] = InterUtil.getVdocString("RBO_Opt_Standard_Deviation");
    	 	RBOP_NAMES[6] = InterUtil.getVdocString("RBO_Opt_Probability_of_Failure");
    	 	RBOP_NAMES[7] = InterUtil.getVdocString("RBO_Opt_System_Probability_of_Failure_Series");
    	 	RBOP_NAMES[8] = InterUtil.getVdocString("RBO_Opt_System_Probability_of_Failure_Parallel");
     }
	 
	 /**
	  * Maps a DOE design type and its option value to the position of that
	  * option in the design's option list.
	  * @param type int DOE design type
	  * @param option int option value of the design
	  * @return int list index, 0 if unknown
	  */
	 public static int getGUIIndex(int type, int option)
	 {
		 // Returns 0 when the type has no case (for example DOE_LATIN_STD or DOE_LATIN_OPT) and
		 // when the option matches none of its type's cases. A caller cannot tell these results
		 // apart from a real first entry.
		 int guiIndex = 0;
		 switch (type)
		 {
			// The option is taken as the position itself, so it must already be 0-based: 0 gives
			// the full factorial entry and 1 gives the fractional one.
			case DOE_FACT :
			case DOE_CCD :  
				guiIndex = option; 
				break;
			// Shifts the range -1..1 to 0..2. For example, 0 (with full factorial) gives 1, the
			// second entry of DOE_NOTZ_OPT.
			case DOE_NOTZ :
				guiIndex = option + 1; 
				break;
			// Each case returns the position of that value in DOE_BOXB_OPT. For example,
			// DOE_BOXB_23 gives 5.
			case DOE_BOXB :
				switch (option)
				{
					case DBDefs.DOE_BOXB_1 :
						guiIndex = 0;
						break;
					case DBDefs.DOE_BOXB_2 :
						guiIndex = 1;
						break;
					case DBDefs.DOE_BOXB_3 :
						guiIndex = 2;
						break;
					case DBDefs.DOE_BOXB_12 :
						guiIndex = 3;
						break;
					case DBDefs.DOE_BOXB_13 :
						guiIndex = 4;
						break;
					case DBDefs.DOE_BOXB_23 :
						guiIndex = 5;
						break;
					case DBDefs.DOE_BOXB_123 :
						guiIndex = 6;
						break;	
				}
				break;
			// These designs have one fixed entry, so their position is 0 whatever option is given.
			case DOE_RAND :
			case DOE_USER :
			case DOE_TAYLOR :
				guiIndex = 0; break;
			case DOE_PLACB :
				switch (option)
				{
					case DBDefs.DOE_PLACB_12 :
						guiIndex = 0; break;
					case DBDefs.DOE_PLACB_20 :
						guiIndex = 1; break;
					case DBDefs.DOE_PLACB_24 :
						guiIndex = 2; break;
					case DBDefs.DOE_PLACB_28 :
						guiIndex = 3; break;
					case DBDefs.DOE_PLACB_36 :
						guiIndex = 4; break;
				}
				break;				
			// Both types read the same list, DOE_KOSHAL_RECHT_OPT, so they share one mapping.
			case DOE_KOSHAL :
			case DOE_RECHT :
				switch (option)
				{					
					// These literals equal the DOE_KOSHAL_RECHT_ constants. If either side changes
					// alone, the affected values fall back to 0.
					case 10 :
						guiIndex = 0; break;
					case 11 :
						guiIndex = 1; break;
					case 20 :
						guiIndex = 2; break;
					case 21 :
						guiIndex = 3; break;
				}
				break;				
			case DOE_HYBR :
				switch (option)
				{
					// The literals follow the order of DOE_HYBR_OPT. For example, 4163 gives 5.
					case 3101 :
						guiIndex = 0; break;
					case 3111 :
						guiIndex = 1; break;
					case 3112 :
						guiIndex = 2; break;
					case 4161 :
						guiIndex = 3; break;
					case 4162 :
						guiIndex = 4; break;
					case 4163 :
						guiIndex = 5; break;
					case 6281 :
						guiIndex = 6; break;
					case 6282 :
						guiIndex = 7; break;
				}
				break;				
			case DOE_TAGCHI :
				switch (option)
				{
					// The Taguchi values 1, 2, 9, 27 and 81 map to positions 0 to 4, matching
					// DOE_TAGCHI_OPT.
					case 1 :
						guiIndex = 0; break;
					case 2 :
						guiIndex = 1; break;
					case 9 :
						guiIndex = 2; break;
					case 27 :
						guiIndex = 3; break;
					case 81 :
						guiIndex = 4; break;
				}
				break;				
			case DOE_SIMPL : guiIndex = 0; break;// Simplex has no options
		}
		// The result is a list position, not an option value. To get the value back, read
		// getOption() from the element at that position in the design's option array.
		return guiIndex;
	 }

/**
 * Get index of given string name. Case sensitive
 * @param names String[] strings to be searched
 * @param name String name to search for
 * @return int index, -1 if not found
 */
	public static int getIndex(String[] names, String name)
	{
		// A null array or a null name counts as not found instead of throwing.
		if (names == null || name == null)
			return -1;// not found
			// The scan is linear and returns the first match, so if the array holds duplicate
			// labels the later ones are never returned. An empty array returns -1.
			for (int i = 0; i < names.length; i++)
			{
				// Calling equals on the name, not on the element, means null entries in the array
				// are skipped safely. The comparison is exact, so a label that differs only in
				// letter case does not match.
				if (name.equals(names[i]))
				{
					return i;
				}
			}
		// For the label arrays whose codes equal their indexes, -1 is not a valid code, so callers
		// must check for it before using the result as a code or an index.
		return -1;
	}

}
