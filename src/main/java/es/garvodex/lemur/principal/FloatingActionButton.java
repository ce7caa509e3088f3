package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

// Botón redondo flotante que se añade sobre el contenido de la actividad
public class FloatingActionButton extends View {

	private Paint pintura_boton;
	private Drawable icono;

	public FloatingActionButton(Context context) {
		super(context);
		pintura_boton = new Paint(Paint.ANTI_ALIAS_FLAG);
		pintura_boton.setStyle(Paint.Style.FILL);
		setWillNotDraw(false);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int ancho = getWidth();
		int alto = getHeight();
		canvas.drawCircle(ancho / 2, alto / 2, Math.min(ancho, alto) / 2, pintura_boton);
		if (icono != null) {
			icono.setBounds(ancho / 4, alto / 4, ancho * 3 / 4, alto * 3 / 4);
			icono.draw(canvas);
		}
	}

	public static class Builder {

		private final Activity actividad;
		private FrameLayout.LayoutParams params;
		private Drawable icono;
		private String titulo;
		private int color;
		private int gravedad = Gravity.BOTTOM | Gravity.RIGHT;
		private float escala;

		public Builder(Activity actividad) {
			this.actividad = actividad;
			escala = actividad.getResources().getDisplayMetrics().density;
			int tamano = pixeles(56);
			params = new FrameLayout.LayoutParams(tamano, tamano);
		}

		public Builder withDrawable(Drawable icono) {
			this.icono = icono;
			return this;
		}

		public Builder withTitle(String titulo) {
			this.titulo = titulo;
			return this;
		}

		public Builder withButtonColor(int color) {
			this.color = color;
			return this;
		}

		public Builder withGravity(int gravedad) {
			this.gravedad = gravedad;
			return this;
		}

		public Builder withMargins(int izquierda, int arriba, int derecha, int abajo) {
			params.setMargins(pixeles(izquierda), pixeles(arriba), pixeles(derecha), pixeles(abajo));
			return this;
		}

		public FloatingActionButton create() {
			FloatingActionButton boton = new FloatingActionButton(actividad);
			boton.pintura_boton.setColor(color);
			boton.icono = icono;
			params.gravity = gravedad;
			ViewGroup contenido = (ViewGroup) actividad.findViewById(android.R.id.content);
			contenido.addView(boton, params);
			// Etiqueta a la izquierda del botón, como las del menú flotante de la portada
			TextView etiqueta = new TextView(new ContextThemeWrapper(actividad, R.style.FabLabelStyle));
			etiqueta.setText(titulo);
			FrameLayout.LayoutParams params_etiqueta = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravedad);
			params_etiqueta.setMargins(0, 0, params.rightMargin + params.width + pixeles(8), params.bottomMargin + pixeles(16));
			contenido.addView(etiqueta, params_etiqueta);
			return boton;
		}

		private int pixeles(int dp) {
			return (int) (dp * escala + 0.5f);
		}
	}
}
