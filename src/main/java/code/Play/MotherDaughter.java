/*
 * Draws a mother and daughter pair in one of four poses, each pose being one image layer per
 * character, all cut from one shared texture. Init_Resources must run before the constructor,
 * because the constructor builds all eight layers from the static frames. Each Show method makes
 * one mother layer and one daughter layer visible and hides the other six, so the pair switches
 * pose as a unit. The constructor sets no visibility, and Free_Resources releases only the frames,
 * not any instance's layers.
 */
package code.Play;

import RalreVex2D.ht2Game;

public class MotherDaughter {
	/**
	 * One layer per pose for each character; all eight are created in the constructor and only
	 * toggled afterwards.
	 */
	private long pLayer_Mother_Normal;
	private long pLayer_Mother_Defense;
	private long pLayer_Mother_Attack;
	private long pLayer_Mother_Hurt;		
	private long pLayer_Daughter_Normal;
	private long pLayer_Daughter_Defense;
	private long pLayer_Daughter_Attack;
	private long pLayer_Daughter_Hurt;	
	
	/**
	 * Shared by every instance and zero until Init_Resources fills them.
	 */
	private static long pFrame_Mother_Normal = 0;
	private static long pFrame_Mother_Defense = 0;
	private static long pFrame_Mother_Attack = 0;
	private static long pFrame_Mother_Hurt = 0;
	private static long pFrame_Daughter_Normal = 0;
	private static long pFrame_Daughter_Defense = 0;
	private static long pFrame_Daughter_Attack = 0;
	private static long pFrame_Daughter_Hurt = 0;
	//////////////////////////////////////////////////////////////////////////
	// 构造函数
	public MotherDaughter(long Canvas, int x, int y) {
		// 妈妈
		pLayer_Mother_Normal = ht2Game.HT_CreateImageLayer(Canvas, x, y, 278, 406, 
				pFrame_Mother_Normal, (byte) 1);
		// The mother's other poses shift right (48 for defense and attack, 40 for hurt) while the
		// daughter's shift left by the same amounts; each layer is sized to its own frame rect.
		pLayer_Mother_Defense = ht2Game.HT_CreateImageLayer(Canvas, x+48, y, 264, 406, 
				pFrame_Mother_Defense, (byte) 1);
		pLayer_Mother_Attack = ht2Game.HT_CreateImageLayer(Canvas, x+48, y, 300, 406, 
				pFrame_Mother_Attack, (byte) 1);		
		pLayer_Mother_Hurt = ht2Game.HT_CreateImageLayer(Canvas, x+40, y, 342, 406, 
				pFrame_Mother_Hurt, (byte) 1);
		
		// 女儿
		// y=203-102=101
		pLayer_Daughter_Normal = ht2Game.HT_CreateImageLayer(Canvas, x, y-203+102, 192, 204, 
				pFrame_Daughter_Normal, (byte) 1);
		pLayer_Daughter_Defense = ht2Game.HT_CreateImageLayer(Canvas, x-48, y-203+102, 226, 204, 
				pFrame_Daughter_Defense, (byte) 1);	
		pLayer_Daughter_Attack = ht2Game.HT_CreateImageLayer(Canvas, x-48, y-203+102, 236, 204, 
				pFrame_Daughter_Attack, (byte) 1);
		// As for the other daughter layers, y-203 is the top edge of the 406-tall mother when
		// positions are centres; adding 181, half of this layer's 362 height, instead of 102, half
		// of 204, puts its top on that same edge.
		pLayer_Daughter_Hurt = ht2Game.HT_CreateImageLayer(Canvas, x-40, y-203+181, 240, 362, 
				pFrame_Daughter_Hurt, (byte) 1);
	}
	
	/**
	 * Cuts eight single-rect frames from one texture; each rect starts two pixels past its
	 * neighbour's edge (0+278 gives 280 for the next x, 406 gives 408 for the second row), and
	 * each rect's size matches the layer size the constructor asks for.
	 */
	public static void Init_Resources(long pTexture) {
		///////////////////////////////////////////////////////////////////////////
		// 妈妈
		// 常规
		pFrame_Mother_Normal = ht2Game.HT_CreateFrame3(pTexture, new float[]{
				0, 0, 278, 406,
		},1);
		// 防御
		pFrame_Mother_Defense= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				280, 0, 264, 406,
		},1);
		// 攻击
		pFrame_Mother_Attack= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				546, 0, 300, 406,
		},1);		
		// 受伤
		pFrame_Mother_Hurt= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				0, 408, 342, 406,
		},1);
		///////////////////////////////////////////////////////////////////////////
		// 女儿
		// 常规
		pFrame_Daughter_Normal = ht2Game.HT_CreateFrame3(pTexture, new float[]{
				344, 408, 192, 204,
		},1);
		// 防御
		pFrame_Daughter_Defense= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				538, 408, 226, 204,
		},1);
		// 攻击
		pFrame_Daughter_Attack= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				766, 408, 236, 204,
		},1);
		// 受伤
		pFrame_Daughter_Hurt= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				344, 614, 240, 362,
		},1);
	}
	
	/**
	 * Frees the eight frames and returns the handles to zero; layers already built from these
	 * frames are not touched here.
	 */
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Mother_Normal);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Mother_Defense);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Mother_Attack);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Mother_Hurt);		
		pFrame_Mother_Normal = 0;
		pFrame_Mother_Defense = 0;
		pFrame_Mother_Attack = 0;
		pFrame_Mother_Hurt = 0;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Daughter_Normal);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Daughter_Defense);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Daughter_Attack);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Daughter_Hurt);		
		pFrame_Daughter_Normal = 0;
		pFrame_Daughter_Defense = 0;
		pFrame_Daughter_Attack = 0;
		pFrame_Daughter_Hurt = 0;
	}
	
	//////////////////////////////////////////////////////////////////////////
	// 设置显示
	// 常规
	public void ShowNormalVisible() {
		ht2Game.HT_SetVisible(pLayer_Mother_Normal, true);
		ht2Game.HT_SetVisible(pLayer_Daughter_Normal, true);
		ht2Game.HT_SetVisible(pLayer_Mother_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Hurt, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Hurt, false);
	}
	// 防御
	public void ShowDefenseVisible() {
		ht2Game.HT_SetVisible(pLayer_Mother_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Defense, true);
		ht2Game.HT_SetVisible(pLayer_Daughter_Defense, true);
		ht2Game.HT_SetVisible(pLayer_Mother_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Hurt, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Hurt, false);
	}
	// 妈妈攻击
	public void ShowMotherAttackVisible() {
		ht2Game.HT_SetVisible(pLayer_Mother_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Attack, true);
		ht2Game.HT_SetVisible(pLayer_Daughter_Attack, true);
		ht2Game.HT_SetVisible(pLayer_Mother_Hurt, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Hurt, false);
	}
	// 女儿被攻击
	public void ShowDaughterAttackVisible() {
		ht2Game.HT_SetVisible(pLayer_Mother_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Normal, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Defense, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Daughter_Attack, false);
		ht2Game.HT_SetVisible(pLayer_Mother_Hurt, true);
		ht2Game.HT_SetVisible(pLayer_Daughter_Hurt, true);
	}
}
