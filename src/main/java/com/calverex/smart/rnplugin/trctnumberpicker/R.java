package com.calverex.smart.rnplugin.trctnumberpicker;

public final class R {
  private R() {}

  public static final class dimen {
    public static int thing_dp_0 = 0x7f07030f;

    public static int thing_dp_0_5 = 0x7f070310;

    public static int thing_dp_1 = 0x7f070311;

    public static int thing_dp_10 = 0x7f070312;

    public static int thing_dp_100 = 0x7f070313;

    public static int thing_dp_100_minus = 0x7f070314;

    public static int thing_dp_101 = 0x7f070315;

    public static int thing_dp_102 = 0x7f070316;

    public static int thing_dp_103 = 0x7f070317;

    public static int thing_dp_104 = 0x7f070318;

    public static int thing_dp_105 = 0x7f070319;

    public static int thing_dp_106 = 0x7f07031a;

    public static int thing_dp_107 = 0x7f07031b;

    public static int thing_dp_108 = 0x7f07031c;

    public static int thing_dp_109 = 0x7f07031d;

    public static int thing_dp_10_minus = 0x7f07031e;

    public static int thing_dp_11 = 0x7f07031f;

    public static int thing_dp_110 = 0x7f070320;

    public static int thing_dp_111 = 0x7f070321;

    public static int thing_dp_112 = 0x7f070322;

    public static int thing_dp_113 = 0x7f070323;

    public static int thing_dp_114 = 0x7f070324;

    public static int thing_dp_115 = 0x7f070325;

    public static int thing_dp_116 = 0x7f070326;

    public static int thing_dp_117 = 0x7f070327;

    public static int thing_dp_118 = 0x7f070328;

    public static int thing_dp_119 = 0x7f070329;

    public static int thing_dp_11_minus = 0x7f07032a;

    public static int thing_dp_12 = 0x7f07032b;

    public static int thing_dp_120 = 0x7f07032c;

    public static int thing_dp_121 = 0x7f07032d;

    public static int thing_dp_122 = 0x7f07032e;

    public static int thing_dp_123 = 0x7f07032f;

    public static int thing_dp_124 = 0x7f070330;

    public static int thing_dp_125 = 0x7f070331;

    public static int thing_dp_126 = 0x7f070332;

    public static int thing_dp_127 = 0x7f070333;

    public static int thing_dp_128 = 0x7f070334;

    public static int thing_dp_129 = 0x7f070335;

    public static int thing_dp_12_minus = 0x7f070336;

    public static int thing_dp_13 = 0x7f070337;

    public static int thing_dp_130 = 0x7f070338;

    public static int thing_dp_131 = 0x7f070339;

    public static int thing_dp_132 = 0x7f07033a;

    public static int thing_dp_133 = 0x7f07033b;

    public static int thing_dp_134 = 0x7f07033c;

    public static int thing_dp_135 = 0x7f07033d;

    public static int thing_dp_136 = 0x7f07033e;

    public static int thing_dp_137 = 0x7f07033f;

    public static int thing_dp_138 = 0x7f070340;

    public static int thing_dp_139 = 0x7f070341;

    public static int thing_dp_13_minus = 0x7f070342;

    public static int thing_dp_14 = 0x7f070343;

    public static int thing_dp_140 = 0x7f070344;

    public static int thing_dp_141 = 0x7f070345;

    public static int thing_dp_142 = 0x7f070346;

    public static int thing_dp_143 = 0x7f070347;

    public static int thing_dp_144 = 0x7f070348;

    public static int thing_dp_145 = 0x7f070349;

    public static int thing_dp_146 = 0x7f07034a;

    public static int thing_dp_147 = 0x7f07034b;

    public static int thing_dp_148 = 0x7f07034c;

    public static int thing_dp_149 = 0x7f07034d;

    public static int thing_dp_14_minus = 0x7f07034e;

    public static int thing_dp_15 = 0x7f07034f;

    public static int thing_dp_150 = 0x7f070350;

    public static int thing_dp_151 = 0x7f070351;

    public static int thing_dp_152 = 0x7f070352;

    public static int thing_dp_153 = 0x7f070353;

    public static int thing_dp_154 = 0x7f070354;

    public static int thing_dp_155 = 0x7f070355;

    public static int thing_dp_156 = 0x7f070356;

    public static int thing_dp_157 = 0x7f070357;

    public static int thing_dp_158 = 0x7f070358;

    public static int thing_dp_159 = 0x7f070359;

    public static int thing_dp_15_minus = 0x7f07035a;

    public static int thing_dp_16 = 0x7f07035b;

    public static int thing_dp_160 = 0x7f07035c;

    public static int thing_dp_161 = 0x7f07035d;

    public static int thing_dp_162 = 0x7f07035e;

    public static int thing_dp_163 = 0x7f07035f;

    public static int thing_dp_164 = 0x7f070360;

    public static int thing_dp_165 = 0x7f070361;

    public static int thing_dp_166 = 0x7f070362;

    public static int thing_dp_167 = 0x7f070363;

    public static int thing_dp_168 = 0x7f070364;

    public static int thing_dp_169 = 0x7f070365;

    public static int thing_dp_16_minus = 0x7f070366;

    public static int thing_dp_17 = 0x7f070367;

    public static int thing_dp_170 = 0x7f070368;

    public static int thing_dp_171 = 0x7f070369;

    public static int thing_dp_172 = 0x7f07036a;

    public static int thing_dp_173 = 0x7f07036b;

    public static int thing_dp_174 = 0x7f07036c;

    public static int thing_dp_175 = 0x7f07036d;

    public static int thing_dp_176 = 0x7f07036e;

    public static int thing_dp_177 = 0x7f07036f;

    public static int thing_dp_178 = 0x7f070370;

    public static int thing_dp_179 = 0x7f070371;

    public static int thing_dp_17_minus = 0x7f070372;

    public static int thing_dp_18 = 0x7f070373;

    public static int thing_dp_180 = 0x7f070374;

    public static int thing_dp_181 = 0x7f070375;

    public static int thing_dp_182 = 0x7f070376;

    public static int thing_dp_183 = 0x7f070377;

    public static int thing_dp_184 = 0x7f070378;

    public static int thing_dp_185 = 0x7f070379;

    public static int thing_dp_186 = 0x7f07037a;

    public static int thing_dp_187 = 0x7f07037b;

    public static int thing_dp_188 = 0x7f07037c;

    public static int thing_dp_189 = 0x7f07037d;

    public static int thing_dp_18_minus = 0x7f07037e;

    public static int thing_dp_19 = 0x7f07037f;

    public static int thing_dp_190 = 0x7f070380;

    public static int thing_dp_191 = 0x7f070381;

    public static int thing_dp_192 = 0x7f070382;

    public static int thing_dp_193 = 0x7f070383;

    public static int thing_dp_194 = 0x7f070384;

    public static int thing_dp_195 = 0x7f070385;

    public static int thing_dp_196 = 0x7f070386;

    public static int thing_dp_197 = 0x7f070387;

    public static int thing_dp_198 = 0x7f070388;

    public static int thing_dp_199 = 0x7f070389;

    public static int thing_dp_19_minus = 0x7f07038a;

    public static int thing_dp_1_minus = 0x7f07038b;

    public static int thing_dp_2 = 0x7f07038c;

    public static int thing_dp_20 = 0x7f07038d;

    public static int thing_dp_200 = 0x7f07038e;

    public static int thing_dp_201 = 0x7f07038f;

    public static int thing_dp_202 = 0x7f070390;

    public static int thing_dp_203 = 0x7f070391;

    public static int thing_dp_204 = 0x7f070392;

    public static int thing_dp_205 = 0x7f070393;

    public static int thing_dp_206 = 0x7f070394;

    public static int thing_dp_207 = 0x7f070395;

    public static int thing_dp_208 = 0x7f070396;

    public static int thing_dp_209 = 0x7f070397;

    public static int thing_dp_20_minus = 0x7f070398;

    public static int thing_dp_21 = 0x7f070399;

    public static int thing_dp_210 = 0x7f07039a;

    public static int thing_dp_211 = 0x7f07039b;

    public static int thing_dp_212 = 0x7f07039c;

    public static int thing_dp_213 = 0x7f07039d;

    public static int thing_dp_214 = 0x7f07039e;

    public static int thing_dp_215 = 0x7f07039f;

    public static int thing_dp_216 = 0x7f0703a0;

    public static int thing_dp_217 = 0x7f0703a1;

    public static int thing_dp_218 = 0x7f0703a2;

    public static int thing_dp_219 = 0x7f0703a3;

    public static int thing_dp_21_minus = 0x7f0703a4;

    public static int thing_dp_22 = 0x7f0703a5;

    public static int thing_dp_220 = 0x7f0703a6;

    public static int thing_dp_221 = 0x7f0703a7;

    public static int thing_dp_222 = 0x7f0703a8;

    public static int thing_dp_223 = 0x7f0703a9;

    public static int thing_dp_224 = 0x7f0703aa;

    public static int thing_dp_225 = 0x7f0703ab;

    public static int thing_dp_226 = 0x7f0703ac;

    public static int thing_dp_227 = 0x7f0703ad;

    public static int thing_dp_228 = 0x7f0703ae;

    public static int thing_dp_229 = 0x7f0703af;

    public static int thing_dp_22_minus = 0x7f0703b0;

    public static int thing_dp_23 = 0x7f0703b1;

    public static int thing_dp_230 = 0x7f0703b2;

    public static int thing_dp_231 = 0x7f0703b3;

    public static int thing_dp_232 = 0x7f0703b4;

    public static int thing_dp_233 = 0x7f0703b5;

    public static int thing_dp_234 = 0x7f0703b6;

    public static int thing_dp_235 = 0x7f0703b7;

    public static int thing_dp_236 = 0x7f0703b8;

    public static int thing_dp_237 = 0x7f0703b9;

    public static int thing_dp_238 = 0x7f0703ba;

    public static int thing_dp_239 = 0x7f0703bb;

    public static int thing_dp_23_minus = 0x7f0703bc;

    public static int thing_dp_24 = 0x7f0703bd;

    public static int thing_dp_240 = 0x7f0703be;

    public static int thing_dp_241 = 0x7f0703bf;

    public static int thing_dp_242 = 0x7f0703c0;

    public static int thing_dp_243 = 0x7f0703c1;

    public static int thing_dp_244 = 0x7f0703c2;

    public static int thing_dp_245 = 0x7f0703c3;

    public static int thing_dp_246 = 0x7f0703c4;

    public static int thing_dp_247 = 0x7f0703c5;

    public static int thing_dp_248 = 0x7f0703c6;

    public static int thing_dp_249 = 0x7f0703c7;

    public static int thing_dp_24_minus = 0x7f0703c8;

    public static int thing_dp_25 = 0x7f0703c9;

    public static int thing_dp_250 = 0x7f0703ca;

    public static int thing_dp_251 = 0x7f0703cb;

    public static int thing_dp_252 = 0x7f0703cc;

    public static int thing_dp_253 = 0x7f0703cd;

    public static int thing_dp_254 = 0x7f0703ce;

    public static int thing_dp_255 = 0x7f0703cf;

    public static int thing_dp_256 = 0x7f0703d0;

    public static int thing_dp_257 = 0x7f0703d1;

    public static int thing_dp_258 = 0x7f0703d2;

    public static int thing_dp_259 = 0x7f0703d3;

    public static int thing_dp_25_minus = 0x7f0703d4;

    public static int thing_dp_26 = 0x7f0703d5;

    public static int thing_dp_260 = 0x7f0703d6;

    public static int thing_dp_261 = 0x7f0703d7;

    public static int thing_dp_262 = 0x7f0703d8;

    public static int thing_dp_263 = 0x7f0703d9;

    public static int thing_dp_264 = 0x7f0703da;

    public static int thing_dp_265 = 0x7f0703db;

    public static int thing_dp_266 = 0x7f0703dc;

    public static int thing_dp_267 = 0x7f0703dd;

    public static int thing_dp_268 = 0x7f0703de;

    public static int thing_dp_269 = 0x7f0703df;

    public static int thing_dp_26_minus = 0x7f0703e0;

    public static int thing_dp_27 = 0x7f0703e1;

    public static int thing_dp_270 = 0x7f0703e2;

    public static int thing_dp_271 = 0x7f0703e3;

    public static int thing_dp_272 = 0x7f0703e4;

    public static int thing_dp_273 = 0x7f0703e5;

    public static int thing_dp_274 = 0x7f0703e6;

    public static int thing_dp_275 = 0x7f0703e7;

    public static int thing_dp_276 = 0x7f0703e8;

    public static int thing_dp_277 = 0x7f0703e9;

    public static int thing_dp_278 = 0x7f0703ea;

    public static int thing_dp_279 = 0x7f0703eb;

    public static int thing_dp_27_minus = 0x7f0703ec;

    public static int thing_dp_28 = 0x7f0703ed;

    public static int thing_dp_280 = 0x7f0703ee;

    public static int thing_dp_281 = 0x7f0703ef;

    public static int thing_dp_282 = 0x7f0703f0;

    public static int thing_dp_283 = 0x7f0703f1;

    public static int thing_dp_284 = 0x7f0703f2;

    public static int thing_dp_285 = 0x7f0703f3;

    public static int thing_dp_286 = 0x7f0703f4;

    public static int thing_dp_287 = 0x7f0703f5;

    public static int thing_dp_288 = 0x7f0703f6;

    public static int thing_dp_289 = 0x7f0703f7;

    public static int thing_dp_28_minus = 0x7f0703f8;

    public static int thing_dp_29 = 0x7f0703f9;

    public static int thing_dp_290 = 0x7f0703fa;

    public static int thing_dp_291 = 0x7f0703fb;

    public static int thing_dp_292 = 0x7f0703fc;

    public static int thing_dp_293 = 0x7f0703fd;

    public static int thing_dp_294 = 0x7f0703fe;

    public static int thing_dp_295 = 0x7f0703ff;

    public static int thing_dp_296 = 0x7f070400;

    public static int thing_dp_297 = 0x7f070401;

    public static int thing_dp_298 = 0x7f070402;

    public static int thing_dp_299 = 0x7f070403;

    public static int thing_dp_29_minus = 0x7f070404;

    public static int thing_dp_2_minus = 0x7f070405;

    public static int thing_dp_3 = 0x7f070406;

    public static int thing_dp_30 = 0x7f070407;

    public static int thing_dp_300 = 0x7f070408;

    public static int thing_dp_301 = 0x7f070409;

    public static int thing_dp_302 = 0x7f07040a;

    public static int thing_dp_303 = 0x7f07040b;

    public static int thing_dp_304 = 0x7f07040c;

    public static int thing_dp_305 = 0x7f07040d;

    public static int thing_dp_306 = 0x7f07040e;

    public static int thing_dp_307 = 0x7f07040f;

    public static int thing_dp_308 = 0x7f070410;

    public static int thing_dp_309 = 0x7f070411;

    public static int thing_dp_30_minus = 0x7f070412;

    public static int thing_dp_31 = 0x7f070413;

    public static int thing_dp_310 = 0x7f070414;

    public static int thing_dp_311 = 0x7f070415;

    public static int thing_dp_312 = 0x7f070416;

    public static int thing_dp_313 = 0x7f070417;

    public static int thing_dp_314 = 0x7f070418;

    public static int thing_dp_315 = 0x7f070419;

    public static int thing_dp_316 = 0x7f07041a;

    public static int thing_dp_317 = 0x7f07041b;

    public static int thing_dp_318 = 0x7f07041c;

    public static int thing_dp_319 = 0x7f07041d;

    public static int thing_dp_31_minus = 0x7f07041e;

    public static int thing_dp_32 = 0x7f07041f;

    public static int thing_dp_320 = 0x7f070420;

    public static int thing_dp_321 = 0x7f070421;

    public static int thing_dp_322 = 0x7f070422;

    public static int thing_dp_323 = 0x7f070423;

    public static int thing_dp_324 = 0x7f070424;

    public static int thing_dp_325 = 0x7f070425;

    public static int thing_dp_326 = 0x7f070426;

    public static int thing_dp_327 = 0x7f070427;

    public static int thing_dp_328 = 0x7f070428;

    public static int thing_dp_329 = 0x7f070429;

    public static int thing_dp_32_minus = 0x7f07042a;

    public static int thing_dp_33 = 0x7f07042b;

    public static int thing_dp_330 = 0x7f07042c;

    public static int thing_dp_331 = 0x7f07042d;

    public static int thing_dp_332 = 0x7f07042e;

    public static int thing_dp_333 = 0x7f07042f;

    public static int thing_dp_334 = 0x7f070430;

    public static int thing_dp_335 = 0x7f070431;

    public static int thing_dp_336 = 0x7f070432;

    public static int thing_dp_337 = 0x7f070433;

    public static int thing_dp_338 = 0x7f070434;

    public static int thing_dp_339 = 0x7f070435;

    public static int thing_dp_33_minus = 0x7f070436;

    public static int thing_dp_34 = 0x7f070437;

    public static int thing_dp_340 = 0x7f070438;

    public static int thing_dp_341 = 0x7f070439;

    public static int thing_dp_342 = 0x7f07043a;

    public static int thing_dp_343 = 0x7f07043b;

    public static int thing_dp_344 = 0x7f07043c;

    public static int thing_dp_345 = 0x7f07043d;

    public static int thing_dp_346 = 0x7f07043e;

    public static int thing_dp_347 = 0x7f07043f;

    public static int thing_dp_348 = 0x7f070440;

    public static int thing_dp_349 = 0x7f070441;

    public static int thing_dp_34_minus = 0x7f070442;

    public static int thing_dp_35 = 0x7f070443;

    public static int thing_dp_350 = 0x7f070444;

    public static int thing_dp_351 = 0x7f070445;

    public static int thing_dp_352 = 0x7f070446;

    public static int thing_dp_353 = 0x7f070447;

    public static int thing_dp_354 = 0x7f070448;

    public static int thing_dp_355 = 0x7f070449;

    public static int thing_dp_356 = 0x7f07044a;

    public static int thing_dp_357 = 0x7f07044b;

    public static int thing_dp_358 = 0x7f07044c;

    public static int thing_dp_359 = 0x7f07044d;

    public static int thing_dp_35_minus = 0x7f07044e;

    public static int thing_dp_36 = 0x7f07044f;

    public static int thing_dp_360 = 0x7f070450;

    public static int thing_dp_361 = 0x7f070451;

    public static int thing_dp_362 = 0x7f070452;

    public static int thing_dp_363 = 0x7f070453;

    public static int thing_dp_364 = 0x7f070454;

    public static int thing_dp_365 = 0x7f070455;

    public static int thing_dp_366 = 0x7f070456;

    public static int thing_dp_367 = 0x7f070457;

    public static int thing_dp_368 = 0x7f070458;

    public static int thing_dp_369 = 0x7f070459;

    public static int thing_dp_36_minus = 0x7f07045a;

    public static int thing_dp_37 = 0x7f07045b;

    public static int thing_dp_370 = 0x7f07045c;

    public static int thing_dp_371 = 0x7f07045d;

    public static int thing_dp_372 = 0x7f07045e;

    public static int thing_dp_373 = 0x7f07045f;

    public static int thing_dp_374 = 0x7f070460;

    public static int thing_dp_375 = 0x7f070461;

    public static int thing_dp_376 = 0x7f070462;

    public static int thing_dp_377 = 0x7f070463;

    public static int thing_dp_378 = 0x7f070464;

    public static int thing_dp_379 = 0x7f070465;

    public static int thing_dp_37_minus = 0x7f070466;

    public static int thing_dp_38 = 0x7f070467;

    public static int thing_dp_380 = 0x7f070468;

    public static int thing_dp_381 = 0x7f070469;

    public static int thing_dp_382 = 0x7f07046a;

    public static int thing_dp_383 = 0x7f07046b;

    public static int thing_dp_384 = 0x7f07046c;

    public static int thing_dp_385 = 0x7f07046d;

    public static int thing_dp_386 = 0x7f07046e;

    public static int thing_dp_387 = 0x7f07046f;

    public static int thing_dp_388 = 0x7f070470;

    public static int thing_dp_389 = 0x7f070471;

    public static int thing_dp_38_minus = 0x7f070472;

    public static int thing_dp_39 = 0x7f070473;

    public static int thing_dp_390 = 0x7f070474;

    public static int thing_dp_391 = 0x7f070475;

    public static int thing_dp_392 = 0x7f070476;

    public static int thing_dp_393 = 0x7f070477;

    public static int thing_dp_394 = 0x7f070478;

    public static int thing_dp_395 = 0x7f070479;

    public static int thing_dp_396 = 0x7f07047a;

    public static int thing_dp_397 = 0x7f07047b;

    public static int thing_dp_398 = 0x7f07047c;

    public static int thing_dp_399 = 0x7f07047d;

    public static int thing_dp_39_minus = 0x7f07047e;

    public static int thing_dp_3_minus = 0x7f07047f;

    public static int thing_dp_4 = 0x7f070480;

    public static int thing_dp_40 = 0x7f070481;

    public static int thing_dp_400 = 0x7f070482;

    public static int thing_dp_401 = 0x7f070483;

    public static int thing_dp_402 = 0x7f070484;

    public static int thing_dp_403 = 0x7f070485;

    public static int thing_dp_404 = 0x7f070486;

    public static int thing_dp_405 = 0x7f070487;

    public static int thing_dp_406 = 0x7f070488;

    public static int thing_dp_407 = 0x7f070489;

    public static int thing_dp_408 = 0x7f07048a;

    public static int thing_dp_409 = 0x7f07048b;

    public static int thing_dp_40_minus = 0x7f07048c;

    public static int thing_dp_41 = 0x7f07048d;

    public static int thing_dp_410 = 0x7f07048e;

    public static int thing_dp_411 = 0x7f07048f;

    public static int thing_dp_412 = 0x7f070490;

    public static int thing_dp_413 = 0x7f070491;

    public static int thing_dp_414 = 0x7f070492;

    public static int thing_dp_415 = 0x7f070493;

    public static int thing_dp_416 = 0x7f070494;

    public static int thing_dp_417 = 0x7f070495;

    public static int thing_dp_418 = 0x7f070496;

    public static int thing_dp_419 = 0x7f070497;

    public static int thing_dp_41_minus = 0x7f070498;

    public static int thing_dp_42 = 0x7f070499;

    public static int thing_dp_420 = 0x7f07049a;

    public static int thing_dp_421 = 0x7f07049b;

    public static int thing_dp_422 = 0x7f07049c;

    public static int thing_dp_423 = 0x7f07049d;

    public static int thing_dp_424 = 0x7f07049e;

    public static int thing_dp_425 = 0x7f07049f;

    public static int thing_dp_426 = 0x7f0704a0;

    public static int thing_dp_427 = 0x7f0704a1;

    public static int thing_dp_428 = 0x7f0704a2;

    public static int thing_dp_429 = 0x7f0704a3;

    public static int thing_dp_42_minus = 0x7f0704a4;

    public static int thing_dp_43 = 0x7f0704a5;

    public static int thing_dp_430 = 0x7f0704a6;

    public static int thing_dp_431 = 0x7f0704a7;

    public static int thing_dp_432 = 0x7f0704a8;

    public static int thing_dp_433 = 0x7f0704a9;

    public static int thing_dp_434 = 0x7f0704aa;

    public static int thing_dp_435 = 0x7f0704ab;

    public static int thing_dp_436 = 0x7f0704ac;

    public static int thing_dp_437 = 0x7f0704ad;

    public static int thing_dp_438 = 0x7f0704ae;

    public static int thing_dp_439 = 0x7f0704af;

    public static int thing_dp_43_minus = 0x7f0704b0;

    public static int thing_dp_44 = 0x7f0704b1;

    public static int thing_dp_440 = 0x7f0704b2;

    public static int thing_dp_441 = 0x7f0704b3;

    public static int thing_dp_442 = 0x7f0704b4;

    public static int thing_dp_443 = 0x7f0704b5;

    public static int thing_dp_444 = 0x7f0704b6;

    public static int thing_dp_445 = 0x7f0704b7;

    public static int thing_dp_446 = 0x7f0704b8;

    public static int thing_dp_447 = 0x7f0704b9;

    public static int thing_dp_448 = 0x7f0704ba;

    public static int thing_dp_449 = 0x7f0704bb;

    public static int thing_dp_44_minus = 0x7f0704bc;

    public static int thing_dp_45 = 0x7f0704bd;

    public static int thing_dp_450 = 0x7f0704be;

    public static int thing_dp_451 = 0x7f0704bf;

    public static int thing_dp_452 = 0x7f0704c0;

    public static int thing_dp_453 = 0x7f0704c1;

    public static int thing_dp_454 = 0x7f0704c2;

    public static int thing_dp_455 = 0x7f0704c3;

    public static int thing_dp_456 = 0x7f0704c4;

    public static int thing_dp_457 = 0x7f0704c5;

    public static int thing_dp_458 = 0x7f0704c6;

    public static int thing_dp_459 = 0x7f0704c7;

    public static int thing_dp_45_minus = 0x7f0704c8;

    public static int thing_dp_46 = 0x7f0704c9;

    public static int thing_dp_460 = 0x7f0704ca;

    public static int thing_dp_461 = 0x7f0704cb;

    public static int thing_dp_462 = 0x7f0704cc;

    public static int thing_dp_463 = 0x7f0704cd;

    public static int thing_dp_464 = 0x7f0704ce;

    public static int thing_dp_465 = 0x7f0704cf;

    public static int thing_dp_466 = 0x7f0704d0;

    public static int thing_dp_467 = 0x7f0704d1;

    public static int thing_dp_468 = 0x7f0704d2;

    public static int thing_dp_469 = 0x7f0704d3;

    public static int thing_dp_46_minus = 0x7f0704d4;

    public static int thing_dp_47 = 0x7f0704d5;

    public static int thing_dp_470 = 0x7f0704d6;

    public static int thing_dp_471 = 0x7f0704d7;

    public static int thing_dp_472 = 0x7f0704d8;

    public static int thing_dp_473 = 0x7f0704d9;

    public static int thing_dp_474 = 0x7f0704da;

    public static int thing_dp_475 = 0x7f0704db;

    public static int thing_dp_476 = 0x7f0704dc;

    public static int thing_dp_477 = 0x7f0704dd;

    public static int thing_dp_478 = 0x7f0704de;

    public static int thing_dp_479 = 0x7f0704df;

    public static int thing_dp_47_minus = 0x7f0704e0;

    public static int thing_dp_48 = 0x7f0704e1;

    public static int thing_dp_480 = 0x7f0704e2;

    public static int thing_dp_481 = 0x7f0704e3;

    public static int thing_dp_482 = 0x7f0704e4;

    public static int thing_dp_483 = 0x7f0704e5;

    public static int thing_dp_484 = 0x7f0704e6;

    public static int thing_dp_485 = 0x7f0704e7;

    public static int thing_dp_486 = 0x7f0704e8;

    public static int thing_dp_487 = 0x7f0704e9;

    public static int thing_dp_488 = 0x7f0704ea;

    public static int thing_dp_489 = 0x7f0704eb;

    public static int thing_dp_48_minus = 0x7f0704ec;

    public static int thing_dp_49 = 0x7f0704ed;

    public static int thing_dp_490 = 0x7f0704ee;

    public static int thing_dp_491 = 0x7f0704ef;

    public static int thing_dp_492 = 0x7f0704f0;

    public static int thing_dp_493 = 0x7f0704f1;

    public static int thing_dp_494 = 0x7f0704f2;

    public static int thing_dp_495 = 0x7f0704f3;

    public static int thing_dp_496 = 0x7f0704f4;

    public static int thing_dp_497 = 0x7f0704f5;

    public static int thing_dp_498 = 0x7f0704f6;

    public static int thing_dp_499 = 0x7f0704f7;

    public static int thing_dp_49_minus = 0x7f0704f8;

    public static int thing_dp_4_minus = 0x7f0704f9;

    public static int thing_dp_5 = 0x7f0704fa;

    public static int thing_dp_50 = 0x7f0704fb;

    public static int thing_dp_500 = 0x7f0704fc;

    public static int thing_dp_50_minus = 0x7f0704fd;

    public static int thing_dp_51 = 0x7f0704fe;

    public static int thing_dp_51_minus = 0x7f0704ff;

    public static int thing_dp_52 = 0x7f070500;

    public static int thing_dp_52_minus = 0x7f070501;

    public static int thing_dp_53 = 0x7f070502;

    public static int thing_dp_53_minus = 0x7f070503;

    public static int thing_dp_54 = 0x7f070504;

    public static int thing_dp_54_minus = 0x7f070505;

    public static int thing_dp_55 = 0x7f070506;

    public static int thing_dp_55_minus = 0x7f070507;

    public static int thing_dp_56 = 0x7f070508;

    public static int thing_dp_56_minus = 0x7f070509;

    public static int thing_dp_57 = 0x7f07050a;

    public static int thing_dp_57_minus = 0x7f07050b;

    public static int thing_dp_58 = 0x7f07050c;

    public static int thing_dp_58_minus = 0x7f07050d;

    public static int thing_dp_59 = 0x7f07050e;

    public static int thing_dp_59_minus = 0x7f07050f;

    public static int thing_dp_5_minus = 0x7f070510;

    public static int thing_dp_6 = 0x7f070511;

    public static int thing_dp_60 = 0x7f070512;

    public static int thing_dp_60_minus = 0x7f070513;

    public static int thing_dp_61 = 0x7f070514;

    public static int thing_dp_61_minus = 0x7f070515;

    public static int thing_dp_62 = 0x7f070516;

    public static int thing_dp_62_minus = 0x7f070517;

    public static int thing_dp_63 = 0x7f070518;

    public static int thing_dp_63_minus = 0x7f070519;

    public static int thing_dp_64 = 0x7f07051a;

    public static int thing_dp_64_minus = 0x7f07051b;

    public static int thing_dp_65 = 0x7f07051c;

    public static int thing_dp_65_minus = 0x7f07051d;

    public static int thing_dp_66 = 0x7f07051e;

    public static int thing_dp_66_minus = 0x7f07051f;

    public static int thing_dp_67 = 0x7f070520;

    public static int thing_dp_67_minus = 0x7f070521;

    public static int thing_dp_68 = 0x7f070522;

    public static int thing_dp_68_minus = 0x7f070523;

    public static int thing_dp_69 = 0x7f070524;

    public static int thing_dp_69_minus = 0x7f070525;

    public static int thing_dp_6_minus = 0x7f070526;

    public static int thing_dp_7 = 0x7f070527;

    public static int thing_dp_70 = 0x7f070528;

    public static int thing_dp_70_minus = 0x7f070529;

    public static int thing_dp_71 = 0x7f07052a;

    public static int thing_dp_71_minus = 0x7f07052b;

    public static int thing_dp_72 = 0x7f07052c;

    public static int thing_dp_72_minus = 0x7f07052d;

    public static int thing_dp_73 = 0x7f07052e;

    public static int thing_dp_73_minus = 0x7f07052f;

    public static int thing_dp_74 = 0x7f070530;

    public static int thing_dp_74_minus = 0x7f070531;

    public static int thing_dp_75 = 0x7f070532;

    public static int thing_dp_75_minus = 0x7f070533;

    public static int thing_dp_76 = 0x7f070534;

    public static int thing_dp_76_minus = 0x7f070535;

    public static int thing_dp_77 = 0x7f070536;

    public static int thing_dp_77_minus = 0x7f070537;

    public static int thing_dp_78 = 0x7f070538;

    public static int thing_dp_78_minus = 0x7f070539;

    public static int thing_dp_79 = 0x7f07053a;

    public static int thing_dp_79_minus = 0x7f07053b;

    public static int thing_dp_7_minus = 0x7f07053c;

    public static int thing_dp_8 = 0x7f07053d;

    public static int thing_dp_80 = 0x7f07053e;

    public static int thing_dp_80_minus = 0x7f07053f;

    public static int thing_dp_81 = 0x7f070540;

    public static int thing_dp_81_minus = 0x7f070541;

    public static int thing_dp_82 = 0x7f070542;

    public static int thing_dp_82_minus = 0x7f070543;

    public static int thing_dp_83 = 0x7f070544;

    public static int thing_dp_83_minus = 0x7f070545;

    public static int thing_dp_84 = 0x7f070546;

    public static int thing_dp_84_minus = 0x7f070547;

    public static int thing_dp_85 = 0x7f070548;

    public static int thing_dp_85_minus = 0x7f070549;

    public static int thing_dp_86 = 0x7f07054a;

    public static int thing_dp_86_minus = 0x7f07054b;

    public static int thing_dp_87 = 0x7f07054c;

    public static int thing_dp_87_minus = 0x7f07054d;

    public static int thing_dp_88 = 0x7f07054e;

    public static int thing_dp_88_minus = 0x7f07054f;

    public static int thing_dp_89 = 0x7f070550;

    public static int thing_dp_89_minus = 0x7f070551;

    public static int thing_dp_8_minus = 0x7f070552;

    public static int thing_dp_9 = 0x7f070553;

    public static int thing_dp_90 = 0x7f070554;

    public static int thing_dp_90_minus = 0x7f070555;

    public static int thing_dp_91 = 0x7f070556;

    public static int thing_dp_91_minus = 0x7f070557;

    public static int thing_dp_92 = 0x7f070558;

    public static int thing_dp_92_minus = 0x7f070559;

    public static int thing_dp_93 = 0x7f07055a;

    public static int thing_dp_93_minus = 0x7f07055b;

    public static int thing_dp_94 = 0x7f07055c;

    public static int thing_dp_94_minus = 0x7f07055d;

    public static int thing_dp_95 = 0x7f07055e;

    public static int thing_dp_95_minus = 0x7f07055f;

    public static int thing_dp_96 = 0x7f070560;

    public static int thing_dp_96_minus = 0x7f070561;

    public static int thing_dp_97 = 0x7f070562;

    public static int thing_dp_97_minus = 0x7f070563;

    public static int thing_dp_98 = 0x7f070564;

    public static int thing_dp_98_minus = 0x7f070565;

    public static int thing_dp_99 = 0x7f070566;

    public static int thing_dp_99_minus = 0x7f070567;

    public static int thing_dp_9_minus = 0x7f070568;

    public static int thing_sp_10 = 0x7f0705d2;

    public static int thing_sp_11 = 0x7f0705d3;

    public static int thing_sp_12 = 0x7f0705d4;

    public static int thing_sp_13 = 0x7f0705d5;

    public static int thing_sp_14 = 0x7f0705d6;

    public static int thing_sp_15 = 0x7f0705d7;

    public static int thing_sp_16 = 0x7f0705d8;

    public static int thing_sp_17 = 0x7f0705d9;

    public static int thing_sp_18 = 0x7f0705da;

    public static int thing_sp_19 = 0x7f0705db;

    public static int thing_sp_20 = 0x7f0705dc;

    public static int thing_sp_21 = 0x7f0705dd;

    public static int thing_sp_22 = 0x7f0705de;

    public static int thing_sp_23 = 0x7f0705df;

    public static int thing_sp_24 = 0x7f0705e0;

    public static int thing_sp_25 = 0x7f0705e1;

    public static int thing_sp_26 = 0x7f0705e2;

    public static int thing_sp_27 = 0x7f0705e3;

    public static int thing_sp_28 = 0x7f0705e4;

    public static int thing_sp_29 = 0x7f0705e5;

    public static int thing_sp_30 = 0x7f0705e6;

    public static int thing_sp_31 = 0x7f0705e7;

    public static int thing_sp_32 = 0x7f0705e8;

    public static int thing_sp_33 = 0x7f0705e9;

    public static int thing_sp_34 = 0x7f0705ea;

    public static int thing_sp_35 = 0x7f0705eb;

    public static int thing_sp_36 = 0x7f0705ec;

    public static int thing_sp_37 = 0x7f0705ed;

    public static int thing_sp_38 = 0x7f0705ee;

    public static int thing_sp_39 = 0x7f0705ef;

    public static int thing_sp_40 = 0x7f0705f0;

    public static int thing_sp_41 = 0x7f0705f1;

    public static int thing_sp_42 = 0x7f0705f2;

    public static int thing_sp_43 = 0x7f0705f3;

    public static int thing_sp_44 = 0x7f0705f4;

    public static int thing_sp_45 = 0x7f0705f5;

    public static int thing_sp_46 = 0x7f0705f6;

    public static int thing_sp_47 = 0x7f0705f7;

    public static int thing_sp_48 = 0x7f0705f8;

    public static int thing_sp_49 = 0x7f0705f9;

    public static int thing_sp_50 = 0x7f0705fa;

    public static int thing_sp_51 = 0x7f0705fb;

    public static int thing_sp_52 = 0x7f0705fc;

    public static int thing_sp_53 = 0x7f0705fd;

    public static int thing_sp_54 = 0x7f0705fe;

    public static int thing_sp_55 = 0x7f0705ff;

    public static int thing_sp_9 = 0x7f070600;

    private dimen() {}
  }

  public static final class string {
    public static int app_name = 0x7f130297;

    private string() {}
  }
}
