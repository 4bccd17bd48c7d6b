/*
 * Runs a vertical platform-jumping minigame: reset builds a pool of 50 platform slots and the row
 * heights, update moves the jumper every 60 ms, and render draws the world against a scroll
 * position. The jumper rises by a per-tick step that drops by one each tick. It moves sideways in
 * nDirection and lands on the highest platform it crosses while falling, which starts a new jump.
 * generatePlatforms fills free slots with rows ahead of the scroll line, while render frees slots
 * again. The run ends when the jumper falls to the scroll line, leaves the sides, or lands on a
 * kind-1 platform.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class PlatformGame extends MiniGame 
{
	private Image imgTile;
    private ResourceData rdSprite;
    /**
     * Horizontal sign, 1 or -1: each tick moves the jumper 3 units this way, and a pointer press
     * flips it.
     */
    private int nDirection = 1;
	/**
	 * Height at the peak of the current jump; only platforms below it can be landed on.
	 */
	private int landingY;
	/**
	 * sprites3, platforms, platformStates and platformKinds are parallel slots with the same
	 * index; a slot is free while its state is 0.
	 */
	private Animator[] sprites3 = new Animator[50];	// 精灵动画
	private Rect[] platforms = new Rect[50];	// 平台的坐标
	// 平台状态, 0: 不显示, 1: 一般, 2: 被压后
	private byte[] platformStates = new byte[ 50 ];	
	private byte[] platformKinds = new byte[ 50 ];	// 平台的类型 0: 一般, 1: 停止跳跃, 2: 跳得更高
	// 跳到平台的状态时间记录, 平台被压后
	private long stateStartTime;
	private int nJumpState = 0;
	private int nextPlatformIndex;	// 下一行要产生的平台编号
	private int platformCount;	// 已产生的平台行数
	/**
	 * Only indices 0 to 119 are filled; getPlatformY computes later rows.
	 */
	private short[] platformYs = new short[150];	// 每行平台的Y坐标
	/**
	 * Triangular numbers 1, 3, 6, 10, ...: entry i is the total rise of a jump whose first step is
	 * i+1.
	 */
	private short[] jumpThresholds = new short[30];	// 跳的高度, 由jumpVelocity[1]的值决定
	private int[] jumpVelocity = new int[2];	// 0:上一段上升的高度, 1:跳的状态

	static
	{
		Static.regClass(55);
		cinitclone();
	}

	public PlatformGame() {}
    
    public final void setLevel(byte speed, int nLevel, int nLevel2)
    {
		PlatformGame.level = nLevel2;
		confirmQuit(speed, nLevel);
		phase = 23;
    }
    
    public final void beginPlay()
    {
        // computeJump(45) gives {0, 9}: steps 9, 8, ..., 1 add up to 45.
        jumpVelocity = computeJump(45);
		setPage(3);
    }
    
    public final void reverseDirection()
    {
		nDirection = -nDirection;
	}
    
    public final void onPointerPressed(int x, int y)
    {
        reverseDirection();
    	super.onPointerPressed(x, y);
    }
    
	public final void reset()
    {
        super.reset();
        // init must come first because the sprites below are built from the rdSprite it loads.
        init();
		
		dataPath = ((BreedScreen)GameCanvas.currentScreen).selectedPetInfo.canChallenge;
		
		startY = 0;
        originY = 0;
        
		// 初始化平台信息
        for (int i = 0; i < 50; i++)
        {
			platforms[i] = new Rect( 0, 0, 40, 18 );
			sprites3[i] = new Animator( rdSprite.states[0] );
		}		
		
		int n = 45;
        // Gaps grow by 5 every six rows (rows 1 to 6 are 45 apart, 7 to 12 are 50), so
        // platformSpacing(i) equals platformYs[i+1] - platformYs[i].
        for (int i = 1; i < 120; i++)
        {
			platformYs[i] = (short) (platformYs[i - 1] + n);
			if (i % 6 == 0)
				n += 5;
        }
        
		jumpThresholds[0] = 1;
		for( int i = 1; i < 30; i++ )
            jumpThresholds[i] = (short)(jumpThresholds[i - 1] + i + 1);
		startX += 10;
		
		// 初始化地图位置
		timer = 0;
		cache.target = 0;
		
		// 主角的初始位置
		offsetY = 80;
		// 产生平台
		generatePlatforms();
    }
    
	public final void finish()
	{
		super.finish();
		setPage(0);
	}
	
    public final void update()
    {
        super.update();
        long lTime = System.currentTimeMillis();
		loadData();
        if ((state & 0xC) != 0)
        {
			// 踩平台后的停顿结束, 继续跳
			if (!finished && nJumpState == 1 && lTime - stateStartTime > 400L)
			{
				nJumpState = 0;
                setPage(3);
			}
			
            // 描述每次计算位移的时间间隔
			if( nJumpState == 0 && lTime - startTime > 60L )
			{
                // lastX and lastY follow the jumper only when both coordinates changed and it is
                // inside the ±125 play area.
                if (offsetX != lastX && offsetY != lastY && offsetX >= -125 && offsetX <= 125)
				{
					lastY = offsetY;
					lastX = offsetX;
                }
				
				// Example: computeJump(50) gives {5, 9}, so this tick rises 5, and then steps 9
				// down to 1 add 45 more.
				if( jumpVelocity[0] > 0 )
				{
					// 在跳上一段之前，要垂直上升到同一高度
					offsetY += jumpVelocity[0];
					jumpVelocity[0] = 0;
				}
                else
				{
					// 跳的路上的主角高度
					offsetY += jumpVelocity[1];

					// With 9, rises of 9, 8, ..., 1 reach the peak, and then steps 0, -1, -2, ...
					// bring the jumper down ever faster.
					jumpVelocity[ 1 ]--;
					if( jumpVelocity[ 1 ] == 0 )	// 到达最高点
					{
						landingY = offsetY;
						if( !finished )
							setPage(2);
					}
                }
				
				// 下落, 判断是否落到平台上
				if( !finished && jumpVelocity[1] < 0 )
                {
					// n holds the highest qualifying platform Y and n2 its slot; because n starts
					// at 0, platforms at Y 0 or below are never picked.
					int n = 0;
                    int n2 = -1;
                    // This tick added jumpVelocity[1] + 1, so offsetY > y + jumpVelocity[1] means
                    // the jumper was at or above the platform one tick earlier; a platform is
                    // caught only when crossed during this tick.
                    for (int i = 0; i < 50; i++)
					{
                        // 原开始运动的高度大于平台高度, 同时当前的位置低于平台高度, 同时原来的垂直高度高于平台高度
						if( platformStates[ i ] == 1 && landingY > platforms[ i ].y 
                            && offsetY < platforms[i].y && MathUtil.abs(offsetX - platforms[i].x) < 20 && 
                            offsetY > platforms[i].y + jumpVelocity[1] && n < platforms[i].y)
                        {
                            n = platforms[i].y;
                            n2 = i;
                        }
                    }
					
                    // 找到可以跳到的平台
                    if (n2 >= 0)
                    {
                        offsetY = platforms[n2].y;
						
						// 根据关卡增加跳高度
						int ahead = platformSpacing((level - 1) * 6);
                        int diff;
						diff = MathUtil.nextRandom(100);
						// A roll above 10 gives ahead + 10; any other roll gives height 0, so the
						// jumper falls off with no rise.
						if( diff > 10 )
							diff = ahead + 10;
						else if (diff > 30)
                            diff = ahead + 20;
                        else if (diff > 60)
                            diff = ahead + 30;
                        else
                            diff = 0;
						
                        // Kind 2 doubles the height, e.g. 65 becomes 130.
                        jumpVelocity = computeJump(platformKinds[n2] != 2 ? diff : diff << 1);
                        // State 2 blocks a second landing here and makes render play the pressed
                        // animation, then free the slot.
                        platformStates[n2] = 2;
                        sprites3[n2].restart();
						
						// 跳
						nJumpState = 1;
                        stateStartTime = lTime;
                        offsetY -= 5;
                        setPage(1);
                        
                        // Kind 1 ends the run at once: motion is zeroed and the jumper turns to
                        // face the centre.
                        if( platformKinds[ n2 ] == 1 )
						{
							finish();
                    		jumpVelocity[1] = jumpVelocity[0] = 0;
							nDirection = offsetX > 0 ? -1 : 1;
                    		nJumpState = 0;
						}
					}
				}
				
				if( offsetY > timer )
				{
					offsetX += 3 * nDirection;
				}

				startTime = lTime;

				// The scroll line trails 150 below the highest point reached, so dropping that far
				// ends the run.
				if( offsetY <= timer )
				{
					offsetY = timer;
					finish();
				}

				if( offsetX < -125 || offsetX > 125 )
				{
					finish();
				}
			}
            
			// 产生平台
			generatePlatforms();
			
            // The score grows only when the jumper reaches a new height.
            score = timer;
        }
		
        // Scroll line: 150 below the jumper, never negative and never lowered; e.g. offsetY 400
        // gives 250 if that is higher than before.
        int n = offsetY - 150;
		if( n < 0 )
			n = 0;
		// 向上角色移动地图, 与上次判断的位置相比. 同时地图不能回滚
		if( cache.target < n )
		{
			cache.target = n;
			timer = n;
		}

		//坐标偏移调整
		cache.update();
		if( GameCanvas.screenWidth <= 240 )
		{
			// On screens up to 240 wide, the horizontal camera follows the jumper, clamped by
			// originX.
			pending.target = offsetX;
			if( pending.target > -originX )
				pending.target = -originX;
			if( pending.target < originX )
				pending.target = originX;
			pending.update();
		}
	}
    
    public final void render()
    {
        GameCanvas.graphics.setColor(10412282);
        GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Moves the origin to the screen bottom; a world Y maps to screen Y as -y +
        // cache.position.
        GameCanvas.graphics.translate( GameCanvas.centerX - pending.position, GameCanvas.screenHeight );
		// Background tiles scroll at half speed and repeat every 120 pixels.
		int n = -GameCanvas.screenHeight + ( cache.position >> 1 ) % 120;
        for (int j = -2; j < 2; j++)
            for (int i = -1; i < 6; i++)
                GameCanvas.graphics.drawRegion(imgTile, 31, 0, 17, 8, 0, j * 60 + i % 2 * 30, i * 60 + n, 0);
        for (int i = 0; i < 50; i++)
		{
			if( platformStates[ i ] != 0 )
			{
				if( platformStates[ i ] == 2 )
				{
					sprites3[ i ].draw( GameCanvas.graphics, platforms[ i ].x, -platforms[ i ].y + cache.position, 0 );
					if( sprites3[ i ].isLastFrame() )
						platformStates[ i ] = 0;
				}
				else
				{
					sprites3[ i ].drawFrame( GameCanvas.graphics, 0, platforms[ i ].x, -platforms[ i ].y + cache.position, 0 );
				}

				// Platforms below the scroll line free their slot for generatePlatforms.
				if( platforms[ i ].y < timer )
					platformStates[ i ] = 0;
			}
		}

		for( int i = 0; i < 6; i++ )
            GameCanvas.graphics.drawRegion(imgTile, 24, 9, 48, 15, 0, i * 48 - 120 + pending.position, -14, 0);
        
		if( animator != null )
            animator.draw(GameCanvas.graphics, offsetX, -offsetY + cache.position, nDirection < 0 ? 0 : 2);
        else 
			drawCursor(offsetX, -offsetY + cache.position);
        
        // Black bars cover the area beyond ±120, with a 1-pixel line at each edge.
        if (originX > 0)
        {
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRect(-120 - originX, -GameCanvas.screenHeight, originX, GameCanvas.screenHeight);
            GameCanvas.graphics.fillRect(120, -GameCanvas.screenHeight, originX, GameCanvas.screenHeight);
            GameCanvas.graphics.setColor(30355);
            GameCanvas.graphics.fillRect(-120, -GameCanvas.screenHeight, 1, GameCanvas.screenHeight);
            GameCanvas.graphics.fillRect(120, -GameCanvas.screenHeight, 1, GameCanvas.screenHeight);
        }
        GameCanvas.graphics.translate(-GameCanvas.centerX + pending.position, -GameCanvas.screenHeight);
        drawFront();
		drawScore();
    }
    
    public final void onResume()
    {
        
    } 

    // 初始化资源
	public final void init()
	{
        super.init();
		
		try
        {
            // A load failure is only printed, leaving imgTile or rdSprite unset.
            ResourceLoader.setResourcePath("/minigame.dat");
            Image unionImage = ResourceLoader.createImage(10);
            imgTile = ResourceLoader.createImage( 11 );

            rdSprite = new ResourceData();
            rdSprite.load(new DataInputStream(ResourceLoader.openStream(9)));
            for (int i = 0; i < rdSprite.states.length; i++)
            	rdSprite.states[i].image = unionImage;
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }

	private int[] computeJump( int height )
	{
		// 找到这个高度最接近的跳的阈值
		int n = 0;
		// n counts thresholds not above height, capped at 28; for height 50, the thresholds 1 to
		// 45 qualify, so n = 9.
		for( n = 0; n < 28 && jumpThresholds[ n ] <= height; n++ );
		
		int[] result = new int[ 2 ];
		// Leftover above the largest threshold reached, e.g. 50 - 45 = 5; height 0 gives {0, 0}.
		result[ 0 ] = n > 0 ? height - jumpThresholds[ n - 1 ] : height;	//上一段之前要提升的高度
        result[ 1 ] = n;

		return result;
	}
	
	private void generatePlatforms()
	{
		// 计算还要生成多少行平台
        int n = getPlatformY(nextPlatformIndex);
        int n2 = nextPlatformIndex;
        // n2 stops at the first row whose Y is at least a screen height above the scroll line;
        // rows nextPlatformIndex to n2 - 1 are built.
        while (n - timer < GameCanvas.screenHeight)
		{
            n2++;
			n += platformSpacing( n2 );
		}
        
        for (int i = nextPlatformIndex; i < n2; i++)
        {
			int n3 = getPlatformY( i );
			int n4 = platformSpacing( i );
			
			platformCount++;
			Rect[] rowPlatforms = new Rect[ 5 ];
			byte[] rowKinds = new byte[ 5 ];

			// i>1 产生不同类型的平台
            if (i > 1)
            {
				// 随机位置, 同一行的平台不能重叠
				boolean placed = false;
				// Up to five attempts place five non-overlapping 40x18 platforms, each with up to
				// five random tries; one failed platform restarts the row. If every attempt fails,
				// x is spread evenly at -96, -48, 0, 48, 96.
				for( int attempt = 0; attempt < 5; attempt++ )
				{
					boolean rowDone = true;
					for( int k = 0; k < 5; k++ )
					{
						Rect newPlat = new Rect( 0, 0, 40, 18 );
						boolean found = false;
						for( int j = 0; j < 5; j++ )
						{
							newPlat.x = MathUtil.nextRandom(200) - 100;
							// Y lies between 18 above this row's Y and the next row's Y.
							newPlat.y = n3 + 18 + MathUtil.nextRandom(n4 - 18);
							boolean free = true;
							for( int k2 = 0; k2 < k; k2++ )
								if( rowPlatforms[ k2 ].intersects( newPlat ) )
								{
									free = false;
									break;
								}
							if( free )
							{
								rowPlatforms[ k ] = newPlat;
								found = true;
								break;
							}
						}
						if( !found )
						{
							rowDone = false;
							break;
						}
					}
					if( rowDone )
					{
						placed = true;
						break;
					}
				}
				// 随机位置失败, 平均排列
				if( !placed )
					for( int k = 0; k < 5; k++ )
						rowPlatforms[ k ] = new Rect( (k - 2) * 240 / 5, n3 + 18 + MathUtil.nextRandom(n4 - 18), 40, 18 );
                // One random platform becomes kind 1 when the row count is even and kind 2 when it
                // is odd; the rest stay kind 0.
                rowKinds[MathUtil.nextRandom(5)] = (byte) (platformCount % 2 == 0 ? 1 : 2);
            }
            else
            {
            	// Rows 0 and 1 are fixed: five platforms at x -86 to 86, at Y 60 or 80, all kind
            	// 0.
            	for( int k = 0; k < 5; k++ )
                    rowPlatforms[ k ] = new Rect( (k - 2) * 43, 60 + i * 20, 40, 18 );
            }

			int k = 0;
    		// Row platforms fill free slots in order; if fewer than five are free, the rest of the
    		// row is dropped.
    		for( int j = 0; j < 50; j++ )
    			if( platformStates[ j ] == 0 )
    			{
    				platforms[ j ] = rowPlatforms[ k ];
    				platformStates[ j ] = 1;
					platformKinds[ j ] = rowKinds[ k ];
					sprites3[j].setAnimation(rdSprite.states[platformKinds[j]]);
					if( ++k == 5 )
						break;
    			}
        }
		// Built rows are not revisited; the next call starts from n2.
		nextPlatformIndex = n2;
	}
	
	private static int platformSpacing(int i)
	{
		// Gap from row i to row i+1: 45 for rows 0 to 5, 50 for rows 6 to 11, up to 140 at row
		// 119, then 145.
		if( i <= 119 )
			return i / 6 * 5 + 45;
		else
			return 145;
	}
	
	private int getPlatformY(int i)
	{
		// Past row 119, rows continue 140 and then 145 apart, matching platformSpacing.
		if (i > 119)
			return platformYs[119] + 140 + (i - 120) * 145;
		else
			return platformYs[i];
	}
	
	public static void cinitclone()
    {
		
	}

	public static void clears()
	{
		PlatformGame.level = 0;
	}

    private static int level;

    private int lastY;
    private int lastX;
}
